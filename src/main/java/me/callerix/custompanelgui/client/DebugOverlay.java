/*
 * Keeps a shared queue of short-lived debug messages and draws them as up to four panels, one per
 * screen corner, after the vanilla debug text overlay renders. addDebugMessage drops expired
 * entries, appends the new one and trims the queue to the newest 35. Each render drops expired
 * entries again, groups the rest by the corner their type maps to, and lays out each group. A
 * message's type picks its corner, colour and symbol; unknown types are drawn white with "?" in
 * the bottom-left panel. Messages live 8 seconds and fade out over the last 2.
 */
package me.callerix.custompanelgui.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class DebugOverlay {
    /**
     * A concurrent queue, so adds do not make the render pass's iteration or removeIf throw.
     * Iteration runs in insertion order, oldest first.
     */
    private static final Queue<DebugMessage> messages = new ConcurrentLinkedQueue<>();
    private static final int MAX_MESSAGES = 35;
    private static final int MESSAGE_LIFETIME = 8000; // 8 segundos en milisegundos
    private static final int FADE_TIME = 2000; // 2 segundos de transición
    private static final int PANEL_PADDING = 10;
    private static final int LINE_HEIGHT = 12;

    /**
     * Colours are ARGB ints with full alpha. applyAlpha scales their top byte for fading rows and
     * for the translucent outer border.
     */
    private static final Map<String, Integer> TYPE_COLORS = Map.of(
        "severe",  0xFFFF4444,    // Rojo
        "warning", 0xFFFFAA00,    // Naranja
        "info",    0xFF44AAFF,    // Azul
        "fine",    0xFF44FF44     // Verde
    );

    private static final Map<String, Corner> TYPE_POSITIONS = Map.of(
        "severe",  Corner.TOP_LEFT,
        "warning", Corner.TOP_RIGHT,
        "info",    Corner.BOTTOM_LEFT,
        "fine",    Corner.BOTTOM_RIGHT
    );

    private enum Corner {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private static class DebugMessage {
        final String type;
        final String message;
        final long timestamp;
        final int color;
        final Corner corner;

        /**
         * type must be non-null because it is lowercased, which lets "SEVERE" and "severe" match
         * the same entries. The timestamp is wall-clock milliseconds at creation and drives
         * expiry, fading and the displayed age.
         */
        DebugMessage(String type, String message) {
            this.type = type.toLowerCase();
            this.message = message;
            this.timestamp = System.currentTimeMillis();
            this.color = TYPE_COLORS.getOrDefault(this.type, 0xFFFFFFFF);
            this.corner = TYPE_POSITIONS.getOrDefault(this.type, Corner.BOTTOM_LEFT);
        }

        /**
         * The test is strictly greater, so a message is still kept at exactly 8000 ms.
         */
        boolean isExpired() {
            return System.currentTimeMillis() - timestamp > MESSAGE_LIFETIME;
        }

        /**
         * Fully opaque for the first 6000 ms, then fades quadratically. At age 7000, progress is
         * (7000-6000)/2000 = 0.5 and alpha is 1 - 0.25 = 0.75; at 8000, alpha reaches 0. Squaring
         * makes the fade slow at first and faster near the end.
         */
        float getAlpha() {
            long age = System.currentTimeMillis() - timestamp;
            if (age > MESSAGE_LIFETIME - FADE_TIME) {
                float fadeProgress = (float)(age - (MESSAGE_LIFETIME - FADE_TIME)) / FADE_TIME;
                return Math.max(0f, 1f - (fadeProgress * fadeProgress));
            }
            return 1f;
        }
    }

    /**
     * Trimming polls from the head, so the oldest messages go first once more than 35 are queued.
     */
    public static void addDebugMessage(String type, String message) {
        messages.removeIf(DebugMessage::isExpired);
        messages.offer(new DebugMessage(type, message));
        while (messages.size() > MAX_MESSAGES) {
            messages.poll();
        }
    }

    /**
     * Reacts only to the post event of the DEBUG_TEXT overlay, so the panels are drawn once per
     * frame, right after that overlay.
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.DEBUG_TEXT.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        // Skips drawing when either client field is null or the options flag f_92063_ is set.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92063_) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        Font font = mc.f_91062_;

        // Expired messages are also removed here, so panels empty out even when no new message
        // arrives.
        messages.removeIf(DebugMessage::isExpired);
        if (messages.isEmpty()) return;

        // Agrupar mensajes por esquina
        Map<Corner, List<DebugMessage>> messagesByCorner = new EnumMap<>(Corner.class);
        // Every corner gets a list first, so the get below never returns null. The EnumMap then
        // iterates corners in declaration order.
        for (Corner corner : Corner.values()) {
            messagesByCorner.put(corner, new ArrayList<>());
        }
        for (DebugMessage msg : messages) {
            messagesByCorner.get(msg.corner).add(msg);
        }

        // The two values read from the window serve as the screen width and height for placing the
        // corners.
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Renderizar cada esquina
        for (Map.Entry<Corner, List<DebugMessage>> entry : messagesByCorner.entrySet()) {
            renderCorner(guiGraphics, font, entry.getKey(), entry.getValue(), screenWidth, screenHeight);
        }
    }

    /**
     * Here, messages is one corner's list and shadows the static queue. baseX and baseY are the
     * corner's anchor point, inset by 10. Right- and bottom-aligned panels are then shifted back
     * by their own width or height so they grow inward from the corner.
     */
    private static void renderCorner(GuiGraphics guiGraphics, Font font, Corner corner, 
                                   List<DebugMessage> messages, int screenWidth, int screenHeight) {
        if (messages.isEmpty()) return;

        // Configurar posición base según la esquina
        int baseX, baseY;
        boolean alignRight = false;
        boolean alignBottom = false;

        switch (corner) {
            case TOP_LEFT:
                baseX = PANEL_PADDING;
                baseY = PANEL_PADDING;
                break;
            case TOP_RIGHT:
                baseX = screenWidth - PANEL_PADDING;
                baseY = PANEL_PADDING;
                alignRight = true;
                break;
            case BOTTOM_LEFT:
                baseX = PANEL_PADDING;
                baseY = screenHeight - PANEL_PADDING;
                alignBottom = true;
                break;
            case BOTTOM_RIGHT:
                baseX = screenWidth - PANEL_PADDING;
                baseY = screenHeight - PANEL_PADDING;
                alignRight = true;
                alignBottom = true;
                break;
            default:
                return;
        }

        // Calcular dimensiones del panel
        String header = getCornerHeader(corner);
        int headerColor = getCornerHeaderColor(corner);
        
        // Configurar estilo moderno
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        
        // Calcular ancho máximo
        int maxWidth = font.m_92895_(header);
        // The width is the widest of the header and every formatted line, plus 20. Lines are
        // formatted here and again when drawn, so their timestamp text can differ slightly between
        // the two calls.
        int lineCount = 0;
        for (DebugMessage msg : messages) {
            int msgWidth = font.m_92895_(formatMessage(msg));
            if (msgWidth > maxWidth) maxWidth = msgWidth;
            lineCount++;
        }
        maxWidth += 20; // Padding
        
        // Calcular altura total
        int panelHeight = 32 + (lineCount * LINE_HEIGHT);
        
        // Alinear el panel hacia dentro desde su esquina
        int panelX = alignRight ? baseX - maxWidth : baseX;
        // The height is 32 plus 12 per message, so three messages give 68, and a bottom-aligned
        // panel's top sits at screenHeight - 10 - 68. On the right side, a panel whose maxWidth is
        // 150 starts at x = screenWidth - 160.
        int panelY = alignBottom ? baseY - panelHeight : baseY;
        
        // Fondo principal
        guiGraphics.m_280509_(panelX - 3, panelY - 3, panelX + maxWidth + 3, panelY + panelHeight + 3, 0xAA000000);
        
        // Borde exterior
        drawBorder(guiGraphics, panelX - 2, panelY - 2, maxWidth + 4, panelHeight + 4, applyAlpha(headerColor, 0.3f));
        
        // Borde interior
        drawBorder(guiGraphics, panelX - 1, panelY - 1, maxWidth + 2, panelHeight + 2, headerColor);
        
        // Header
        guiGraphics.m_280137_(font, header, panelX + (maxWidth / 2), panelY + 2, headerColor);
        
        // Mensajes
        int currentY = panelY + LINE_HEIGHT + 6;
        // Rows start 18 below the panel top (12 + 6), under the header, and each row moves down
        // 12. A row whose alpha has reached 0 is skipped without moving down.
        for (DebugMessage msg : messages) {
            float alpha = msg.getAlpha();
            if (alpha <= 0) continue;
            
            String displayText = formatMessage(msg);
            int textColor = applyAlpha(msg.color, alpha);
            // The text colour and the faint white row background are scaled by the same alpha, so
            // a fading row fades as a whole.
            int bgColor = applyAlpha(0x20FFFFFF, alpha);
            
            // Fondo del mensaje
            guiGraphics.m_280509_(panelX, currentY - 2, panelX + maxWidth, currentY + LINE_HEIGHT - 2, bgColor);
            
            // Marca de color
            guiGraphics.m_280509_(panelX + 2, currentY, panelX + 4, currentY + LINE_HEIGHT - 4, textColor);
            
            // Texto con sombra
            guiGraphics.m_280056_(font, displayText, panelX + 8, currentY, textColor, true);
            
            currentY += LINE_HEIGHT;
        }
        
        // Blending, enabled before the draws above, is turned off again here.
        RenderSystem.disableBlend();
    }

    private static String getCornerHeader(Corner corner) {
        switch (corner) {
            case TOP_LEFT:     return "SEVERE ERRORS";
            case TOP_RIGHT:    return "SYSTEM WARNINGS";
            case BOTTOM_LEFT:  return "RUNTIME INFO";
            case BOTTOM_RIGHT: return "DEBUG TRACE";
            default:           throw new IllegalStateException();
        }
    }

    /**
     * Header colours reuse the type colours, so a panel's frame matches the colour of its
     * known-type messages.
     */
    private static int getCornerHeaderColor(Corner corner) {
        switch (corner) {
            case TOP_LEFT:     return TYPE_COLORS.get("severe");
            case TOP_RIGHT:    return TYPE_COLORS.get("warning");
            case BOTTOM_LEFT:  return TYPE_COLORS.get("info");
            case BOTTOM_RIGHT: return TYPE_COLORS.get("fine");
            default:           throw new IllegalStateException();
        }
    }

    /**
     * Age is split into minutes, seconds and milliseconds, so 65432 ms gives [01:05.432]. Minutes
     * are not wrapped at 60.
     */
    private static String formatMessage(DebugMessage msg) {
        long age = System.currentTimeMillis() - msg.timestamp;
        String timeStamp = String.format("[%02d:%02d.%03d]",
            age / 1000 / 60,
            age / 1000 % 60,
            age % 1000
        );
        
        String symbol;
        switch (msg.type) {
            case "severe": symbol = "X"; break;
            case "warning": symbol = "!"; break;
            case "info": symbol = "i"; break;
            case "fine": symbol = ">"; break;
            default: symbol = "?";
        }
        
        return String.format("%s %s %s", timeStamp, symbol, msg.message);
    }

    /**
     * Draws a 1 pixel frame as four filled rectangles for the top, bottom, left and right edges,
     * all inside the given width and height.
     */
    private static void drawBorder(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        guiGraphics.m_280509_(x, y, x + width, y + 1, color);
        guiGraphics.m_280509_(x, y + height - 1, x + width, y + height, color);
        guiGraphics.m_280509_(x, y, x + 1, y + height, color);
        guiGraphics.m_280509_(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Scales only the alpha byte and keeps the RGB bits. For 0xFFFF4444 at 0.3, 255 * 0.3 = 76.5
     * truncates to 76 (0x4C), giving 0x4CFF4444. The mask reads the input alpha byte as unsigned.
     */
    private static int applyAlpha(int color, float alpha) {
        int a = (int)(((color >> 24) & 0xFF) * alpha);
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
