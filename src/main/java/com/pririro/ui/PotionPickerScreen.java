/*
 * Shows a paged grid of potion icons built from the splash options in PotionCatalog, filters it by
 * a typed query, and passes the chosen id to onSelect before returning to the parent screen. The
 * constructor copies every catalog option into allOptions along with a prebuilt stack.
 * refreshFiltered rebuilds filtered from the search text and clamps page. The click handler and
 * the renderer both map grid cell i to filtered index page * pageSize() + i, and they use the same
 * layout math so hit testing matches drawing. refreshFiltered writes to prevButton and nextButton,
 * so it must not run before method_25426 has created them.
 */
package com.pririro.ui;

import com.pririro.potion.PotionCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class PotionPickerScreen extends class_437 {
    /**
     * Eleven columns by four rows gives 44 cells per page, with cell origins 24 pixels apart (20
     * plus a 4 gap).
     */
    private static final int GRID_COLUMNS = 11;
    private static final int GRID_ROWS = 4;
    private static final int CELL_SIZE = 20;
    private static final int CELL_GAP = 4;

    private final class_437 parent;
    private final Consumer<String> onSelect;
    /**
     * Replaced with an empty string when null, so the equals check in rendering never sees null.
     */
    private final String currentId;
    private final List<PotionEntry> allOptions;
    /**
     * Current matches in catalog order, rebuilt in place by refreshFiltered.
     */
    private final List<PotionEntry> filtered = new ArrayList<>();

    private class_342 searchField;
    private class_4185 prevButton;
    private class_4185 nextButton;
    /**
     * Zero-based page into filtered, clamped to 0..maxPage by refreshFiltered.
     */
    private int page = 0;

    public PotionPickerScreen(class_437 parent, class_2561 title, String currentId, Consumer<String> onSelect) {
        super(title);
        this.parent = parent;
        this.currentId = currentId == null ? "" : currentId;
        this.onSelect = onSelect;

        this.allOptions = new ArrayList<>();
        for (PotionCatalog.PotionOption option : PotionCatalog.listSplashPotionOptions()) {
            // Each stack is built once here, so rendering draws it every frame without touching
            // the registry.
            allOptions.add(new PotionEntry(option.id(), option.displayName(), stackForPotionId(option.id())));
        }
    }

    @Override
    protected void method_25426() {
        // The panel is at most 560 wide and otherwise keeps 20 pixels each side; for example, a
        // width of 400 gives panelW 360 and panelX 20. gridArea and method_25394 repeat this
        // formula, so all three must change together.
        int panelW = Math.min(560, field_22789 - 40);
        int panelX = (field_22789 - panelW) / 2;
        int top = 40;

        searchField = method_37063(new class_342(field_22793, panelX + 10, top + 22, panelW - 20, 20, class_2561.method_43470("Search")));
        searchField.method_1852("");
        // Any text change jumps back to page 0, so a new query always starts at its first match.
        searchField.method_1863(text -> {
            page = 0;
            refreshFiltered();
        });

        // Passing an empty id tells the callback that no potion is chosen.
        method_37063(class_4185.method_46430(class_2561.method_43470("Not set"), button -> select(""))
            .method_46434(panelX + 10, top + 48, 90, 20)
            .method_46431());

        prevButton = method_37063(class_4185.method_46430(class_2561.method_43470("Prev"), button -> {
            page = Math.max(0, page - 1);
            refreshFiltered();
        }).method_46434(panelX + 10, field_22790 - 52, 70, 20).method_46431());

        nextButton = method_37063(class_4185.method_46430(class_2561.method_43470("Next"), button -> {
            // Integer division gives the last page: 45 entries give (45 - 1) / 44 = 1, and 0
            // entries give -1 / 44 = 0.
            int maxPage = Math.max(0, (filtered.size() - 1) / pageSize());
            page = Math.min(maxPage, page + 1);
            refreshFiltered();
        }).method_46434(panelX + 86, field_22790 - 52, 70, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419())
            .method_46434(panelX + panelW - 90, field_22790 - 52, 80, 20)
            .method_46431());

        // This runs after the buttons exist because refreshFiltered sets their field_22763.
        refreshFiltered();
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Widgets get the click first, so pressing a button is not also read as a grid click.
        if (super.method_25402(click, doubleClick)) {
            return true;
        }

        int hovered = hoveredPotionIndex((int) click.comp_4798(), (int) click.comp_4799());
        if (hovered >= 0) {
            int idx = page * pageSize() + hovered;
            // Cells past the end of filtered on the last page are blank and ignore clicks.
            if (idx < filtered.size()) {
                select(filtered.get(idx).id());
                return true;
            }
        }

        return false;
    }

    private void refreshFiltered() {
        filtered.clear();
        // Before method_25426 has run, the query is empty and every option passes.
        String query = searchField == null ? "" : searchField.method_1882().trim().toLowerCase(Locale.ROOT);
        for (PotionEntry option : allOptions) {
            // A non-empty query keeps an entry when it appears, ignoring case, anywhere in the
            // display name or in the id.
            if (!query.isEmpty()
                && !option.displayName().toLowerCase(Locale.ROOT).contains(query)
                && !option.id().toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            filtered.add(option);
        }
        int maxPage = Math.max(0, (filtered.size() - 1) / pageSize());
        if (page > maxPage) {
            page = maxPage;
        }
        // Prev and Next get field_22763 set from the page position, so an input that cannot move
        // is turned off.
        prevButton.field_22763 = page > 0;
        nextButton.field_22763 = page < maxPage;
    }

    private int pageSize() {
        return GRID_COLUMNS * GRID_ROWS;
    }

    private int hoveredPotionIndex(int mouseX, int mouseY) {
        int[] area = gridArea();
        int gx = area[0];
        int gy = area[1];
        // The gap between cells belongs to no cell, so a point there returns -1.
        for (int i = 0; i < pageSize(); i++) {
            int col = i % GRID_COLUMNS;
            int row = i / GRID_COLUMNS;
            int x = gx + col * (CELL_SIZE + CELL_GAP);
            int y = gy + row * (CELL_SIZE + CELL_GAP);
            if (mouseX >= x && mouseX < x + CELL_SIZE && mouseY >= y && mouseY < y + CELL_SIZE) {
                return i;
            }
        }
        return -1;
    }

    private int[] gridArea() {
        int panelW = Math.min(560, field_22789 - 40);
        int panelX = (field_22789 - panelW) / 2;
        int panelY = 40;
        // The grid starts 10 pixels in from the panel edge and 80 below its top, at y 120.
        return new int[]{panelX + 10, panelY + 80};
    }

    private void select(String potionId) {
        // The callback runs before the screen switches back, so the parent already sees the new
        // value.
        onSelect.accept(potionId);
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25419() {
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xA0000000);

        int panelW = Math.min(560, field_22789 - 40);
        int panelX = (field_22789 - panelW) / 2;
        int panelY = 40;
        // The panel leaves 40 pixels at the top and at the bottom.
        int panelH = field_22790 - 80;

        context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xC0101010);
        drawBorder(context, panelX, panelY, panelW, panelH, 0xFFFFFFFF);

        context.method_51439(this.field_22793, this.field_22785, panelX + 10, panelY + 8, 0xFFFFFF, false);
        context.method_51439(this.field_22793, class_2561.method_43470("Click a potion icon (search by name/id)"), panelX + 110, panelY + 54, 0xBFBFBF, false);

        int[] area = gridArea();
        int gx = area[0];
        int gy = area[1];
        int hovered = hoveredPotionIndex(mouseX, mouseY);

        for (int i = 0; i < pageSize(); i++) {
            int idx = page * pageSize() + i;
            int col = i % GRID_COLUMNS;
            int row = i / GRID_COLUMNS;
            int x = gx + col * (CELL_SIZE + CELL_GAP);
            int y = gy + row * (CELL_SIZE + CELL_GAP);

            context.method_25294(x, y, x + CELL_SIZE, y + CELL_SIZE, 0xA0202020);

            if (idx < filtered.size()) {
                PotionEntry entry = filtered.get(idx);
                context.method_51427(entry.stack(), x + 2, y + 2);
                // Border priority is grey by default, green for the current choice, and white for
                // the hovered cell, which overrides green.
                int border = 0xFF909090;
                if (entry.id().equals(currentId)) {
                    border = 0xFF2ECC71;
                }
                if (i == hovered) {
                    border = 0xFFFFFFFF;
                }
                drawBorder(context, x, y, CELL_SIZE, CELL_SIZE, border);
            } else {
                // Empty cells get a dimmer, translucent border.
                drawBorder(context, x, y, CELL_SIZE, CELL_SIZE, 0x80303030);
            }
        }

        if (hovered >= 0) {
            // The name label is drawn after the whole grid so it sits on top of the cells.
            int idx = page * pageSize() + hovered;
            if (idx < filtered.size()) {
                PotionEntry entry = filtered.get(idx);
                context.method_51438(this.field_22793, class_2561.method_43470(entry.displayName()), mouseX, mouseY);
            }
        }

        // For example, page 1 with 50 matches shows "45-50 of 50", and no matches shows "0-0 of
        // 0".
        int shownFrom = filtered.isEmpty() ? 0 : page * pageSize() + 1;
        int shownTo = Math.min(filtered.size(), (page + 1) * pageSize());
        context.method_51439(this.field_22793, class_2561.method_43470("Showing " + shownFrom + "-" + shownTo + " of " + filtered.size()), panelX + 170, field_22790 - 46, 0xD0D0D0, false);

        // The superclass call comes last, so widgets are drawn over the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private static class_1799 stackForPotionId(String potionId) {
        // A blank id, an id that fails to parse, or an id the registry lacks all fall back to
        // class_1799.field_8037.
        if (potionId == null || potionId.isBlank()) {
            return class_1799.field_8037;
        }
        class_2960 id = class_2960.method_12829(potionId);
        if (id == null || !class_7923.field_41179.method_10250(id)) {
            return class_1799.field_8037;
        }

        class_1842 potion = class_7923.field_41179.method_63535(id);
        class_6880<class_1842> entry = class_7923.field_41179.method_47983(potion);
        return class_1844.method_57400(class_1802.field_8436, entry);
    }

    private static void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        // Four 1-pixel strips are drawn inside the rectangle's edges, and the corners overlap.
        context.method_25294(x, y, x + width, y + 1, color);
        context.method_25294(x, y + height - 1, x + width, y + height, color);
        context.method_25294(x, y, x + 1, y + height, color);
        context.method_25294(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * The stack is kept with the id and name so every lookup for drawing, hovering or clicking
     * uses one list.
     */
    private record PotionEntry(String id, String displayName, class_1799 stack) {
    }
}
