/*
 * Custom-drawn buttons: BotonInteractivos paints its own background, border, hover accent line and
 * a centred, shadowed label. IconButton adds a texture on the left. Each render call advances
 * animationProgress, a value from 0 to 1, by the time elapsed. That value then blends the
 * background and border colours and fades in the accent line. Labels too wide for the button are
 * cut and end in "...", and the press sound is suppressed.
 */
package me.callerix.custompanelgui.world.inventory;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ButtonsWebo {

    /**
     * Botón minimalista con animaciones de hover
     */
    public static class BotonInteractivos extends Button {

        /**
         * Kept within 0 to 1 by the clamping in updateAnimation. It is read on every render for
         * the colour blend and the accent alpha.
         */
        private float animationProgress = 0.0f; // 0 = normal, 1 = hover completo
        private boolean wasHovered = false;
        private static final int ANIMATION_DURATION = 150; // ms para la animación completa
        /**
         * Set at construction, so the first frame's delta is the time since the button was built.
         * Because progress is clamped, a large first delta only jumps it straight to its target.
         */
        private long lastUpdateTime = System.currentTimeMillis();
        private boolean rounded = true; // forma redondeada por defecto

        // Colores
        private static final int COLOR_BACKGROUND = 0xFF1A1A1A;      // Negro suave
        private static final int COLOR_BACKGROUND_HOVER = 0xFF2A2A2A; // Negro-gris visible
        private static final int COLOR_BORDER = 0xFF404040;          // Borde sutil
        private static final int COLOR_BORDER_HOVER = 0xFF606060;    // Borde hover
        private static final int COLOR_TEXT = 0xFFFFFFFF;            // Blanco puro
        private static final int COLOR_TEXT_DISABLED = 0xFF808080;    // Gris deshabilitado
        private static final int COLOR_ACCENT = 0xFF4A9EFF;          // Azul acento

        public BotonInteractivos(int x, int y, int width, int height, Component message, OnPress onPress) {
            super(x, y, width, height, message, onPress, f_252438_);
        }

        // setter opcional para cambiar esquinas redondeadas
        public void setRounded(boolean enabled) {
            this.rounded = enabled;
        }

        @Override
        public void m_87963_(GuiGraphics ctx, int mouseX, int mouseY, float partialTicks) {
            // Updated before any colour is computed, so this frame already uses the new progress.
            updateAnimation();

            int x = this.m_252754_();
            int y = this.m_252907_();

            // Interpolación de colores basada en la animación
            int baseBackground = interpolateColor(COLOR_BACKGROUND, COLOR_BACKGROUND_HOVER, animationProgress);
            int borderColor = interpolateColor(COLOR_BORDER, COLOR_BORDER_HOVER, animationProgress);
            int textColor = this.f_93623_ ? COLOR_TEXT : COLOR_TEXT_DISABLED;

            // --- Dibujado del fondo y borde con opción redondeada ---
            if (rounded) {
                // The radius is fixed at 3 pixels for both the fill and the border.
                drawRoundedRect(ctx, x, y, this.f_93618_, this.f_93619_, baseBackground, 3);
                drawRoundedBorder(ctx, x, y, this.f_93618_, this.f_93619_, borderColor, 3);
            } else {
                // rect normal (rápido)
                ctx.m_280509_(x, y, x + this.f_93618_, y + this.f_93619_, baseBackground);
                // Four one-pixel strips along the top, bottom, left and right edges, drawn over
                // the fill.
                ctx.m_280509_(x, y, x + this.f_93618_, y + 1, borderColor);
                ctx.m_280509_(x, y + this.f_93619_ - 1, x + this.f_93618_, y + this.f_93619_, borderColor);
                ctx.m_280509_(x, y, x + 1, y + this.f_93619_, borderColor);
                ctx.m_280509_(x + this.f_93618_ - 1, y, x + this.f_93618_, y + this.f_93619_, borderColor);
            }
            // -------------------------------------------------------

            // Línea de acento animada en la parte inferior
            if (animationProgress > 0) {
                // At progress 0.5 the alpha is 127, so the colour is 0x7F4A9EFF. The strip is
                // inset 2 px from each side and 1 px tall, ending one pixel above the bottom edge.
                int accentAlpha = (int)(255 * animationProgress);
                int accentColor = (accentAlpha << 24) | 0x4A9EFF;
                ctx.m_280509_(x + 2, y + this.f_93619_ - 2, x + this.f_93618_ - 2, y + this.f_93619_ - 1, accentColor);
            }

            // Renderizado del texto
            Font font = Minecraft.m_91087_().f_91062_;
            Component message = this.m_6035_();

            // Ajustar el texto si no cabe (evita en parte el corte en eje X)
            int availableWidth = Math.max(0, this.f_93618_ - 8);
            String renderedText = fitText(font, message, availableWidth);

            int textWidth = font.m_92895_(renderedText);
            int textX = x + (this.f_93618_ - textWidth) / 2;
            // Assumes an 8 px glyph height: a 20 px tall button puts the text 6 px below its top.
            int textY = y + (this.f_93619_ - 8) / 2;

            // Sombra suave del texto
            ctx.m_280056_(font, renderedText, textX + 1, textY + 1, 0xFF000000, false);
            ctx.m_280056_(font, renderedText, textX, textY, textColor, false);
        }

        /**
         * Devuelve una versión de 'component' que cabe en 'maxWidth' píxeles.
         * Si es necesario, trunca y añade '...' al final.
         */
        private String fitText(Font font, Component component, int maxWidth) {
            String full = component.getString();
            int fullWidth = font.m_92895_(full);
            if (fullWidth <= maxWidth) return full;

            // Only reached when the text does not fit, so zero room gives an empty label.
            if (maxWidth <= 0) return "";

            String ellipsis = "...";
            int ellipsisWidth = font.m_92895_(ellipsis);
            // If even "..." is wider than the room, the ellipsis itself is cut down instead.
            if (ellipsisWidth >= maxWidth) {
                return font.m_92834_(ellipsis, maxWidth);
            }

            String trimmed = font.m_92834_(full, maxWidth - ellipsisWidth);
            // If no character of the label fits beside the ellipsis, the cut full text is returned
            // without an ellipsis.
            if (trimmed.isEmpty()) {
                return font.m_92834_(full, maxWidth);
            }
            return trimmed + ellipsis;
        }

        private void updateAnimation() {
            long currentTime = System.currentTimeMillis();
            long deltaTime = currentTime - lastUpdateTime;
            lastUpdateTime = currentTime;

            // Hover only counts while f_93623_ is true, so a button where it is false fades back
            // to its normal colours.
            boolean isHovered = this.m_274382_() && this.f_93623_;

            if (isHovered && !wasHovered) {
                wasHovered = true;
            } else if (!isHovered && wasHovered) {
                wasHovered = false;
            }

            float targetProgress = isHovered ? 1.0f : 0.0f;
            // This is the fraction of a full transition covered this frame. A 16 ms frame adds
            // 16/150, about 0.107, so a full sweep takes about 150 ms at any frame rate.
            float animationSpeed = (float) deltaTime / ANIMATION_DURATION;

            if (animationProgress < targetProgress) {
                // Clamping to the target stops overshoot when a long frame would pass 1 or drop
                // below 0.
                animationProgress = Math.min(targetProgress, animationProgress + animationSpeed);
            } else if (animationProgress > targetProgress) {
                animationProgress = Math.max(targetProgress, animationProgress - animationSpeed);
            }
        }

        /**
         * Two overlapping rectangles form a cross, and one square sits in each corner inset by 1
         * px. With radius 3 this leaves an L of five pixels empty along the outer edge of each
         * corner, which gives the rounded look.
         */
        private void drawRoundedRect(GuiGraphics ctx, int x, int y, int width, int height, int color, int radius) {
            // relleno central + aristas
            ctx.m_280509_(x + radius, y, x + width - radius, y + height, color);
            ctx.m_280509_(x, y + radius, x + width, y + height - radius, color);
            ctx.m_280509_(x + 1, y + 1, x + radius, y + radius, color);
            ctx.m_280509_(x + width - radius, y + 1, x + width - 1, y + radius, color);
            ctx.m_280509_(x + 1, y + height - radius, x + radius, y + height - 1, color);
            ctx.m_280509_(x + width - radius, y + height - radius, x + width - 1, y + height - 1, color);
        }

        /**
         * The side strips stop radius pixels short of each corner. The single pixels at (x+1, y+1)
         * and the matching spots close the gaps diagonally.
         */
        private void drawRoundedBorder(GuiGraphics ctx, int x, int y, int width, int height, int color, int radius) {
            // borde aproximado (rectángulos en cada lado + pequeños píxeles en esquinas)
            ctx.m_280509_(x + radius, y, x + width - radius, y + 1, color); // top
            ctx.m_280509_(x + radius, y + height - 1, x + width - radius, y + height, color); // bottom
            ctx.m_280509_(x, y + radius, x + 1, y + height - radius, color); // left
            ctx.m_280509_(x + width - 1, y + radius, x + width, y + height - radius, color); // right
            // refuerzos de esquina (aspecto curva)
            ctx.m_280509_(x + 1, y + 1, x + 2, y + 2, color);
            ctx.m_280509_(x + width - 2, y + 1, x + width - 1, y + 2, color);
            ctx.m_280509_(x + 1, y + height - 2, x + 2, y + height - 1, color);
            ctx.m_280509_(x + width - 2, y + height - 2, x + width - 1, y + height - 1, color);
        }

        /**
         * The blend is per ARGB channel and truncates toward zero. Progress 0 returns color1 and
         * progress 1 returns color2. Alpha 255 shifted left by 24 gives a negative int, which is
         * still the intended ARGB bit pattern.
         */
        private int interpolateColor(int color1, int color2, float progress) {
            int a1 = (color1 >> 24) & 0xFF;
            int r1 = (color1 >> 16) & 0xFF;
            int g1 = (color1 >> 8) & 0xFF;
            int b1 = color1 & 0xFF;

            int a2 = (color2 >> 24) & 0xFF;
            int r2 = (color2 >> 16) & 0xFF;
            int g2 = (color2 >> 8) & 0xFF;
            int b2 = color2 & 0xFF;

            int a = (int)(a1 + (a2 - a1) * progress);
            int r = (int)(r1 + (r2 - r1) * progress);
            int g = (int)(g1 + (g2 - g1) * progress);
            int b = (int)(b1 + (b2 - b1) * progress);

            return (a << 24) | (r << 16) | (g << 8) | b;
        }

        /**
         * Overridden with an empty body, so pressing the button plays no sound.
         */
        @Override
        public void m_7435_(SoundManager soundHandler) {
            // Sin sonido al pulsar
        }
    }

    /**
     * Botón con icono en el lado izquierdo, centrado verticalmente
     */
    public static class IconButton extends BotonInteractivos {

        private final ResourceLocation iconTexture;
        /**
         * Used for each of the last four arguments of the draw call, so the icon is always square.
         */
        private final int iconSize;

        public IconButton(int x, int y, int width, int height, Component message, OnPress onPress,
                         ResourceLocation iconTexture, int iconSize) {
            super(x, y, width, height, message, onPress);
            this.iconTexture = iconTexture;
            this.iconSize = iconSize;
        }

        @Override
        public void m_87963_(GuiGraphics ctx, int mouseX, int mouseY, float partialTicks) {
            // Renderizar el botón base
            super.m_87963_(ctx, mouseX, mouseY, partialTicks);

            // Renderizar el icono si existe
            if (iconTexture != null) {
                // The shader and texture are set right before the draw so it uses this icon.
                RenderSystem.setShader(GameRenderer::m_172817_);
                RenderSystem.setShaderTexture(0, iconTexture);

                // The icon is placed 4 px in from the left edge and centred vertically. A 20 px
                // tall button with a 16 px icon puts it 2 px down.
                int iconX = this.m_252754_() + 4;
                int iconY = this.m_252907_() + (this.f_93619_ - iconSize) / 2;

                ctx.m_280163_(iconTexture, iconX, iconY, 0, 0, iconSize, iconSize, iconSize, iconSize);
            }
        }
    }
}
