/*
 * Computes pixel rectangles for every region of the layout from a screen width and height and
 * keeps them in static fields. Each region is stored as four ints plus one long that packs the
 * same four values. computeLayout first writes the size into ScreenSize, then fills the fields
 * from top to bottom. Each child rect is derived from a parent assigned earlier in the same call,
 * so the order of the statements carries the dependency chain. Two families do most of the work,
 * one rooted at the screen rect and one at the page rect, and both span the full size. A few
 * standalone rects at the end are derived from the raw width and height.
 */
package com.solsaria.dash;

//
// A set of rect values for the layout, format:
// (x << 48) | (y << 32) | (width << 16) | height
//

final class Config {

    /**
     * Every region is kept twice: as separate X, W, Y, H ints and as a packed long. The long holds
     * x in bits 48-63, y in bits 32-47, width in bits 16-31 and height in bits 0-15. All fields
     * start at Java's default of 0 and are overwritten by each computeLayout call. The packed form
     * keeps the four values apart as long as each lies in 0..65535. A negative int is
     * sign-extended when widened to long, which sets every bit above its own field.
     */
    static int screenX, screenW, screenY, screenH;
    /**
     * For a 360x384 screen this is (360L << 16) | 384, which is 0x01680180, because x and y are
     * both 0.
     */
    static long screenRect;
    /**
     * Fixed 39 px bands at the top and bottom edges, each with an inner rect inset from the sides.
     */
    static int topBarX, topBarW, topBarY, topBarH;
    static long topBarRect;
    static int topBarInnerX, topBarInnerW, topBarInnerY, topBarInnerH;
    static long topBarInnerRect;
    static int bottomBarX, bottomBarW, bottomBarY, bottomBarH;
    static long bottomBarRect;
    static int bottomBarInnerX, bottomBarInnerW, bottomBarInnerY, bottomBarInnerH;
    static long bottomBarInnerRect;
    /**
     * Right part of the bottom bar and its padded interior.
     */
    static int bottomBarRightX, bottomBarRightW, bottomBarRightY, bottomBarRightH;
    static long bottomBarRightRect;
    static int bottomBarRightInnerX, bottomBarRightInnerW, bottomBarRightInnerY, bottomBarRightInnerH;
    static long bottomBarRightInnerRect;
    /**
     * Horizontal strip and the band above it; both scale with the screen size.
     */
    static int centerStripX, centerStripW, centerStripY, centerStripH;
    static long centerStripRect;
    static int centerStripAboveX, centerStripAboveW, centerStripAboveY, centerStripAboveH;
    static long centerStripAboveRect;
    /**
     * Fixed-width panel with rects placed above it and overlapping its bottom.
     */
    static int centerPanelX, centerPanelW, centerPanelY, centerPanelH;
    static long centerPanelRect;
    static int centerPanelTopX, centerPanelTopW, centerPanelTopY, centerPanelTopH;
    static long centerPanelTopRect;
    static int centerPanelBottomX, centerPanelBottomW, centerPanelBottomY, centerPanelBottomH;
    static long centerPanelBottomRect;
    /**
     * Content box with header, divider line, and small rects just above and below it.
     */
    static int contentX, contentW, contentY, contentH;
    static long contentRect;
    static int contentHeaderX, contentHeaderW, contentHeaderY, contentHeaderH;
    static long contentHeaderRect;
    static int contentHeaderInnerX, contentHeaderInnerW, contentHeaderInnerY, contentHeaderInnerH;
    static long contentHeaderInnerRect;
    static int contentHeaderLineX, contentHeaderLineW, contentHeaderLineY, contentHeaderLineH;
    static long contentHeaderLineRect;
    static int contentAboveX, contentAboveW, contentAboveY, contentAboveH;
    static long contentAboveRect;
    static int contentAboveInnerX, contentAboveInnerW, contentAboveInnerY, contentAboveInnerH;
    static long contentAboveInnerRect;
    static int contentBelowX, contentBelowW, contentBelowY, contentBelowH;
    static long contentBelowRect;
    static int contentBelowInnerX, contentBelowInnerW, contentBelowInnerY, contentBelowInnerH;
    static long contentBelowInnerRect;
    /**
     * Two stacked rects at the screen bottom, between fixed left and right margins.
     */
    static int bottomCenterX, bottomCenterW, bottomCenterY, bottomCenterH;
    static long bottomCenterRect;
    static int bottomCenterUpperX, bottomCenterUpperW, bottomCenterUpperY, bottomCenterUpperH;
    static long bottomCenterUpperRect;
    /**
     * Screen area between the 39 px top and bottom bars, with 31 px side margins.
     */
    static int bodyX, bodyW, bodyY, bodyH;
    static long bodyRect;

    /**
     * Page family: a second full-size root that the list, form, card, picker, banner, option and
     * popup rects are measured from.
     */
    static int pageX, pageW, pageY, pageH;
    static long pageRect;
    static int pageHeaderX, pageHeaderW, pageHeaderY, pageHeaderH;
    static long pageHeaderRect;
    static int pageHeaderInnerX, pageHeaderInnerW, pageHeaderInnerY, pageHeaderInnerH;
    static long pageHeaderInnerRect;
    static int pageTopBarX, pageTopBarW, pageTopBarY, pageTopBarH;
    static long pageTopBarRect;
    static int pageTopBarInnerX, pageTopBarInnerW, pageTopBarInnerY, pageTopBarInnerH;
    static long pageTopBarInnerRect;
    static int pageBottomBarX, pageBottomBarW, pageBottomBarY, pageBottomBarH;
    static long pageBottomBarRect;
    static int pageBottomBarInnerX, pageBottomBarInnerW, pageBottomBarInnerY, pageBottomBarInnerH;
    static long pageBottomBarInnerRect;
    static int pageBottomBarRightX, pageBottomBarRightW, pageBottomBarRightY, pageBottomBarRightH;
    static long pageBottomBarRightRect;
    static int pageBottomBarRightInnerX, pageBottomBarRightInnerW, pageBottomBarRightInnerY, pageBottomBarRightInnerH;
    static long pageBottomBarRightInnerRect;
    /**
     * Two rects with identical formulas, centred inside the page bottom bar.
     */
    static int pageBottomBarCenterX, pageBottomBarCenterW, pageBottomBarCenterY, pageBottomBarCenterH;
    static long pageBottomBarCenterRect;
    static int pageBottomBarCenterCopyX, pageBottomBarCenterCopyW, pageBottomBarCenterCopyY, pageBottomBarCenterCopyH;
    static long pageBottomBarCenterCopyRect;
    /**
     * List region, its header and footer rects, row and block templates, their text clips, and the
     * scroll bar column.
     */
    static int listX, listW, listY, listH;
    static long listRect;
    static int listTopX, listTopW, listTopY, listTopH;
    static long listTopRect;
    static int listBottomX, listBottomW, listBottomY, listBottomH;
    static long listBottomRect;
    static int listBodyX, listBodyW, listBodyY, listBodyH;
    static long listBodyRect;
    static int listRowX, listRowW, listRowY, listRowH;
    static long listRowRect;
    static int listRowTextX, listRowTextW, listRowTextY, listRowTextH;
    static long listRowTextRect;
    static int listRowTextClipX, listRowTextClipW, listRowTextClipY, listRowTextClipH;
    static long listRowTextClipRect;
    static int listBlockX, listBlockW, listBlockY, listBlockH;
    static long listBlockRect;
    static int listBlockTextX, listBlockTextW, listBlockTextY, listBlockTextH;
    static long listBlockTextRect;
    static int listBlockTextClipX, listBlockTextClipW, listBlockTextClipY, listBlockTextClipH;
    static long listBlockTextClipRect;
    static int listScrollBarX, listScrollBarW, listScrollBarY, listScrollBarH;
    static long listScrollBarRect;
    /**
     * Form region with a single-line field template, a multi-line area template, and their frame
     * and icon rects.
     */
    static int formX, formW, formY, formH;
    static long formRect;
    static int formInnerX, formInnerW, formInnerY, formInnerH;
    static long formInnerRect;
    static int formTopX, formTopW, formTopY, formTopH;
    static long formTopRect;
    static int formBottomX, formBottomW, formBottomY, formBottomH;
    static long formBottomRect;
    static int formBodyX, formBodyW, formBodyY, formBodyH;
    static long formBodyRect;
    static int formFieldX, formFieldW, formFieldY, formFieldH;
    static long formFieldRect;
    static int formFieldInputX, formFieldInputW, formFieldInputY, formFieldInputH;
    static long formFieldInputRect;
    static int formFieldFrameX, formFieldFrameW, formFieldFrameY, formFieldFrameH;
    static long formFieldFrameRect;
    static int formFieldIconX, formFieldIconW, formFieldIconY, formFieldIconH;
    static long formFieldIconRect;
    static int formAreaX, formAreaW, formAreaY, formAreaH;
    static long formAreaRect;
    static int formAreaInputX, formAreaInputW, formAreaInputY, formAreaInputH;
    static long formAreaInputRect;
    static int formAreaFrameX, formAreaFrameW, formAreaFrameY, formAreaFrameH;
    static long formAreaFrameRect;
    static int formAreaIconX, formAreaIconW, formAreaIconY, formAreaIconH;
    static long formAreaIconRect;
    static int formScrollBarX, formScrollBarW, formScrollBarY, formScrollBarH;
    static long formScrollBarRect;
    /**
     * Card region; the row and panel templates place their side rects on shared columns.
     */
    static int cardAreaX, cardAreaW, cardAreaY, cardAreaH;
    static long cardAreaRect;
    static int cardAreaInnerX, cardAreaInnerW, cardAreaInnerY, cardAreaInnerH;
    static long cardAreaInnerRect;
    static int cardAreaTopX, cardAreaTopW, cardAreaTopY, cardAreaTopH;
    static long cardAreaTopRect;
    static int cardAreaBottomX, cardAreaBottomW, cardAreaBottomY, cardAreaBottomH;
    static long cardAreaBottomRect;
    static int cardBodyX, cardBodyW, cardBodyY, cardBodyH;
    static long cardBodyRect;
    static int cardRowX, cardRowW, cardRowY, cardRowH;
    static long cardRowRect;
    static int cardRowLeftX, cardRowLeftW, cardRowLeftY, cardRowLeftH;
    static long cardRowLeftRect;
    static int cardRowLeftCopyX, cardRowLeftCopyW, cardRowLeftCopyY, cardRowLeftCopyH;
    static long cardRowLeftCopyRect;
    static int cardRowRightX, cardRowRightW, cardRowRightY, cardRowRightH;
    static long cardRowRightRect;
    static int cardRowRightCopyX, cardRowRightCopyW, cardRowRightCopyY, cardRowRightCopyH;
    static long cardRowRightCopyRect;
    static int cardRowCenterX, cardRowCenterW, cardRowCenterY, cardRowCenterH;
    static long cardRowCenterRect;
    static int cardPanelX, cardPanelW, cardPanelY, cardPanelH;
    static long cardPanelRect;
    static int cardPanelCenterX, cardPanelCenterW, cardPanelCenterY, cardPanelCenterH;
    static long cardPanelCenterRect;
    static int cardPanelLeftX, cardPanelLeftW, cardPanelLeftY, cardPanelLeftH;
    static long cardPanelLeftRect;
    static int cardPanelRightX, cardPanelRightW, cardPanelRightY, cardPanelRightH;
    static long cardPanelRightRect;
    static int cardScrollBarX, cardScrollBarW, cardScrollBarY, cardScrollBarH;
    static long cardScrollBarRect;
    /**
     * Picker region with row and strip templates and their side rects.
     */
    static int pickerX, pickerW, pickerY, pickerH;
    static long pickerRect;
    static int pickerInnerX, pickerInnerW, pickerInnerY, pickerInnerH;
    static long pickerInnerRect;
    static int pickerTopX, pickerTopW, pickerTopY, pickerTopH;
    static long pickerTopRect;
    static int pickerBottomX, pickerBottomW, pickerBottomY, pickerBottomH;
    static long pickerBottomRect;
    static int pickerBodyX, pickerBodyW, pickerBodyY, pickerBodyH;
    static long pickerBodyRect;
    static int pickerLeftX, pickerLeftW, pickerLeftY, pickerLeftH;
    static long pickerLeftRect;
    static int pickerRightX, pickerRightW, pickerRightY, pickerRightH;
    static long pickerRightRect;
    static int pickerLeftSmallX, pickerLeftSmallW, pickerLeftSmallY, pickerLeftSmallH;
    static long pickerLeftSmallRect;
    static int pickerRightSmallX, pickerRightSmallW, pickerRightSmallY, pickerRightSmallH;
    static long pickerRightSmallRect;
    static int pickerStripX, pickerStripW, pickerStripY, pickerStripH;
    static long pickerStripRect;
    static int pickerStripCenterX, pickerStripCenterW, pickerStripCenterY, pickerStripCenterH;
    static long pickerStripCenterRect;
    static int pickerRowX, pickerRowW, pickerRowY, pickerRowH;
    static long pickerRowRect;
    static int pickerRowCenterX, pickerRowCenterW, pickerRowCenterY, pickerRowCenterH;
    static long pickerRowCenterRect;
    static int pickerRowLeftX, pickerRowLeftW, pickerRowLeftY, pickerRowLeftH;
    static long pickerRowLeftRect;
    static int pickerRowRightX, pickerRowRightW, pickerRowRightY, pickerRowRightH;
    static long pickerRowRightRect;
    static int pickerScrollBarX, pickerScrollBarW, pickerScrollBarY, pickerScrollBarH;
    static long pickerScrollBarRect;
    /**
     * Banner with side rects and a padded interior.
     */
    static int bannerX, bannerW, bannerY, bannerH;
    static long bannerRect;
    static int bannerRightX, bannerRightW, bannerRightY, bannerRightH;
    static long bannerRightRect;
    static int bannerLeftX, bannerLeftW, bannerLeftY, bannerLeftH;
    static long bannerLeftRect;
    static int bannerInnerX, bannerInnerW, bannerInnerY, bannerInnerH;
    static long bannerInnerRect;
    static int textAreaX, textAreaW, textAreaY, textAreaH;
    static long textAreaRect;
    /**
     * Option region with stacked label, value and list rects, and the side rects next to the
     * value.
     */
    static int optionAreaX, optionAreaW, optionAreaY, optionAreaH;
    static long optionAreaRect;
    static int optionAreaTopX, optionAreaTopW, optionAreaTopY, optionAreaTopH;
    static long optionAreaTopRect;
    static int optionAreaBottomX, optionAreaBottomW, optionAreaBottomY, optionAreaBottomH;
    static long optionAreaBottomRect;
    static int optionListX, optionListW, optionListY, optionListH;
    static long optionListRect;
    static int optionAreaMiddleX, optionAreaMiddleW, optionAreaMiddleY, optionAreaMiddleH;
    static long optionAreaMiddleRect;
    static int optionListLowerX, optionListLowerW, optionListLowerY, optionListLowerH;
    static long optionListLowerRect;
    static int optionLabelX, optionLabelW, optionLabelY, optionLabelH;
    static long optionLabelRect;
    static int optionValueX, optionValueW, optionValueY, optionValueH;
    static long optionValueRect;
    static int optionValueRightX, optionValueRightW, optionValueRightY, optionValueRightH;
    static long optionValueRightRect;
    static int optionValueLeftX, optionValueLeftW, optionValueLeftY, optionValueLeftH;
    static long optionValueLeftRect;
    /**
     * Popup of fixed height whose vertical position scales with the page height.
     */
    static int popupX, popupW, popupY, popupH;
    static long popupRect;
    static int popupInnerX, popupInnerW, popupInnerY, popupInnerH;
    static long popupInnerRect;
    static int popupTopX, popupTopW, popupTopY, popupTopH;
    static long popupTopRect;
    static int popupBottomX, popupBottomW, popupBottomY, popupBottomH;
    static long popupBottomRect;
    static int popupBodyX, popupBodyW, popupBodyY, popupBodyH;
    static long popupBodyRect;
    /**
     * Thin strip at a height-scaled position, with the band above it.
     */
    static int pageStripX, pageStripW, pageStripY, pageStripH;
    static long pageStripRect;
    static int pageStripAboveX, pageStripAboveW, pageStripAboveY, pageStripAboveH;
    static long pageStripAboveRect;

    /**
     * Standalone rects computed straight from width and height rather than from a parent rect.
     */
    static int bottomDockX, bottomDockW, bottomDockY, bottomDockH;
    static long bottomDockRect;
    static int dialogX, dialogW, dialogY, dialogH;
    static long dialogRect;
    static int dialogInnerX, dialogInnerW, dialogInnerY, dialogInnerH;
    static long dialogInnerRect;
    static int smallDialogX, smallDialogW, smallDialogY, smallDialogH;
    static long smallDialogRect;
    static int centerBoxX, centerBoxW, centerBoxY, centerBoxH;
    static long centerBoxRect;

    // Recomputes every rect from the given screen size.
    static void computeLayout(int width, int height) {
        // The size is stored in ScreenSize before any rect is derived. No later statement reads it
        // back; every value below comes from width, height, literals or fields already assigned in
        // this call.
        ScreenSize.screenWidth = width;
        ScreenSize.screenHeight = height;
        // The screen rect covers the whole size at the origin. The '+ 0' and '- 0' terms here and
        // below leave a value on its parent's edge.
        screenX = 0;
        screenW = width - 0;
        screenY = 0;
        screenH = height - 0;
        // x, y and w are cast to long before shifting, and this cast is required. An int shift
        // uses only the low 5 bits of its count, so an int shifted by 48 would move by 16 and an
        // int shifted by 32 would not move at all. h is widened to long by the OR itself.
        screenRect = (long) screenX << 48 | (long) screenY << 32 | (long) screenW << 16 | screenH;
        // Later statements read parent fields that must already hold this call's values. If a
        // child were moved above its parent, it would use the previous call's numbers, or 0 on the
        // first call.
        topBarX = screenX + 0;
        topBarW = screenW - 0;
        topBarY = screenY + 0;
        topBarH = 39;
        topBarRect = (long) topBarX << 48 | (long) topBarY << 32 | (long) topBarW << 16 | topBarH;
        // The inner rect is inset 6 px on each side and 5 px from the top. Its height shrinks by
        // the same 5 px, so its bottom edge stays on the bar's bottom. Width 360 gives 6, 5, 348,
        // 34.
        topBarInnerX = topBarX + 6;
        topBarInnerW = topBarW - 12;
        topBarInnerY = topBarY + 5;
        topBarInnerH = topBarH - 5;
        topBarInnerRect = (long) topBarInnerX << 48 | (long) topBarInnerY << 32 | (long) topBarInnerW << 16 | topBarInnerH;
        bottomBarX = screenX + 0;
        bottomBarW = screenW - 0;
        // The bar is anchored to the bottom edge: height 384 gives Y = 345, so the 39 px bar ends
        // exactly at 384.
        bottomBarY = screenY + screenH - 39;
        bottomBarH = 39;
        bottomBarRect = (long) bottomBarX << 48 | (long) bottomBarY << 32 | (long) bottomBarW << 16 | bottomBarH;
        bottomBarInnerX = bottomBarX + 6;
        bottomBarInnerW = bottomBarW - 12;
        // The inner rect keeps the bar's top and trims 4 px off the bottom, spanning 345..380 at
        // height 384.
        bottomBarInnerY = bottomBarY + 0;
        bottomBarInnerH = bottomBarH - 4;
        bottomBarInnerRect = (long) bottomBarInnerX << 48 | (long) bottomBarInnerY << 32 | (long) bottomBarInnerW << 16 | bottomBarInnerH;
        // The right part starts 174 px into the inner bar and takes the rest of its width. Width
        // 360 gives X = 6 + 174 = 180 and W = 348 - 174 = 174. Below 186 px of screen width, W is
        // negative.
        bottomBarRightX = bottomBarInnerX + 174;
        bottomBarRightW = bottomBarInnerW - 174;
        bottomBarRightY = bottomBarInnerY + 0;
        bottomBarRightH = bottomBarInnerH - 0;
        bottomBarRightRect = (long) bottomBarRightX << 48 | (long) bottomBarRightY << 32 | (long) bottomBarRightW << 16 | bottomBarRightH;
        // The insets are uneven: 12 px left, 13 px right (W - 25), 8 px top, 6 px bottom (H - 14).
        // Width 360 and height 384 give 192, 353, 149, 21.
        bottomBarRightInnerX = bottomBarRightX + 12;
        bottomBarRightInnerW = bottomBarRightW - 25;
        bottomBarRightInnerY = bottomBarRightY + 8;
        bottomBarRightInnerH = bottomBarRightH - 14;
        bottomBarRightInnerRect = (long) bottomBarRightInnerX << 48 | (long) bottomBarRightInnerY << 32 | (long) bottomBarRightInnerW << 16 | bottomBarRightInnerH;
        // X and W are fixed fractions of the width; width 360 gives 31 and 298. Y puts the 20 px
        // strip at 165/364 of the free height. Height 384 gives (384 - 20) * 165 / 364 = 165, and
        // height 500 gives 480 * 165 / 364 = 79200 / 364 = 217 after truncation.
        centerStripX = screenX + screenW * 31 / 360;
        centerStripW = screenW * 298 / 360;
        centerStripY = screenY + (screenH - 20) * 165 / 364;
        centerStripH = 20;
        centerStripRect = (long) centerStripX << 48 | (long) centerStripY << 32 | (long) centerStripW << 16 | centerStripH;
        centerStripAboveX = centerStripX + 0;
        centerStripAboveW = centerStripW - 0;
        // The band is placed from the strip's bottom edge: Y = stripY + 20 - 62. Its 33 px height
        // therefore ends 9 px above the strip, spanning 123..156 when the strip starts at 165.
        centerStripAboveY = centerStripY + centerStripH - 62;
        centerStripAboveH = 33;
        centerStripAboveRect = (long) centerStripAboveX << 48 | (long) centerStripAboveY << 32 | (long) centerStripAboveW << 16 | centerStripAboveH;
        // The form (total - size) * a / b, used by many rects below, puts the fraction a/b of the
        // free space before the rect. Here 31/62 is one half, so the 298 px panel is centred.
        // Width 360 gives (360 - 298) * 31 / 62 = 31. Multiplying before dividing keeps precision.
        // The division truncates toward zero, which also applies when the screen is narrower than
        // 298 and the product is negative.
        centerPanelX = screenX + (screenW - 298) * 31 / 62;
        centerPanelW = 298;
        // Y and H scale with height. At height 384 they give exactly 177 and 110, so the panel
        // spans 177..287 while its width stays 298.
        centerPanelY = screenY + screenH * 177 / 384;
        centerPanelH = screenH * 110 / 384;
        centerPanelRect = (long) centerPanelX << 48 | (long) centerPanelY << 32 | (long) centerPanelW << 16 | centerPanelH;
        // centerPanelW is always 298, so the free width is always 258 and this always evaluates to
        // centerPanelX + 130. The rect starts 57 px above the panel, so its 39 px height ends 18
        // px short of the panel top.
        centerPanelTopX = centerPanelX + (centerPanelW - 40) * 130 / 258;
        centerPanelTopW = 40;
        centerPanelTopY = centerPanelY - 57;
        centerPanelTopH = 39;
        centerPanelTopRect = (long) centerPanelTopX << 48 | (long) centerPanelTopY << 32 | (long) centerPanelTopW << 16 | centerPanelTopH;
        centerPanelBottomX = centerPanelX + 0;
        // The literal 298 matches centerPanelW but is written separately, so changing one leaves
        // the other as it is. Y starts 32 px above the panel's bottom, and the 69 px height runs
        // 37 px past it: 255..324 at height 384.
        centerPanelBottomW = 298;
        centerPanelBottomY = centerPanelY + centerPanelH - 32;
        centerPanelBottomH = 69;
        centerPanelBottomRect = (long) centerPanelBottomX << 48 | (long) centerPanelBottomY << 32 | (long) centerPanelBottomW << 16 | centerPanelBottomH;
        // Content is inset 31 px on each side. Its top and height are fractions of the height,
        // 81/384 and 222/384, so at 384 it spans 81..303.
        contentX = screenX + 31;
        contentW = screenW - 62;
        contentY = screenY + screenH * 81 / 384;
        contentH = screenH * 222 / 384;
        contentRect = (long) contentX << 48 | (long) contentY << 32 | (long) contentW << 16 | contentH;
        contentHeaderX = contentX + 0;
        contentHeaderW = contentW - 0;
        contentHeaderY = contentY + 0;
        contentHeaderH = 35;
        contentHeaderRect = (long) contentHeaderX << 48 | (long) contentHeaderY << 32 | (long) contentHeaderW << 16 | contentHeaderH;
        // The insets are 13 px left, 12 px right, 6 px top and 8 px bottom. Width 360 and height
        // 384 give 44, 87, 273, 21.
        contentHeaderInnerX = contentHeaderX + 13;
        contentHeaderInnerW = contentHeaderW - 25;
        contentHeaderInnerY = contentHeaderY + 6;
        contentHeaderInnerH = contentHeaderH - 14;
        contentHeaderInnerRect = (long) contentHeaderInnerX << 48 | (long) contentHeaderInnerY << 32 | (long) contentHeaderInnerW << 16 | contentHeaderInnerH;
        contentHeaderLineX = contentHeaderX + 0;
        contentHeaderLineW = contentHeaderW - 0;
        // The line starts at the header's bottom edge and is a 3 px band, 116..119 at height 384.
        contentHeaderLineY = contentHeaderY + contentHeaderH - 0;
        contentHeaderLineH = 3;
        contentHeaderLineRect = (long) contentHeaderLineX << 48 | (long) contentHeaderLineY << 32 | (long) contentHeaderLineW << 16 | contentHeaderLineH;
        // Width 360 gives contentW 298, and (298 - 28) * 136 / 270 = 136, so X = 167. Y = contentY
        // - 22 with height 19 leaves a 3 px gap above the content (59..78).
        contentAboveX = contentX + (contentW - 28) * 136 / 270;
        contentAboveW = 28;
        contentAboveY = contentY - 22;
        contentAboveH = 19;
        contentAboveRect = (long) contentAboveX << 48 | (long) contentAboveY << 32 | (long) contentAboveW << 16 | contentAboveH;
        // The inset is 9 px on each side, leaving 10 px of width; 4 px off the top and 9 px off
        // the bottom leaves 6 px of height.
        contentAboveInnerX = contentAboveX + 9;
        contentAboveInnerW = contentAboveW - 18;
        contentAboveInnerY = contentAboveY + 4;
        contentAboveInnerH = contentAboveH - 13;
        contentAboveInnerRect = (long) contentAboveInnerX << 48 | (long) contentAboveInnerY << 32 | (long) contentAboveInnerW << 16 | contentAboveInnerH;
        // The X formula is the same as for contentAbove, so the rects above and below the content
        // always share one column.
        contentBelowX = contentX + (contentW - 28) * 136 / 270;
        contentBelowW = 28;
        // Subtracting -3 adds 3, so the rect starts 3 px below the content's bottom edge and
        // mirrors the 3 px gap above. Height 384 gives 81 + 222 + 3 = 306.
        contentBelowY = contentY + contentH - -3;
        contentBelowH = 20;
        contentBelowRect = (long) contentBelowX << 48 | (long) contentBelowY << 32 | (long) contentBelowW << 16 | contentBelowH;
        contentBelowInnerX = contentBelowX + 9;
        contentBelowInnerW = contentBelowW - 18;
        // The insets are 6 px top and 8 px bottom, which gives the same 10x6 size as
        // contentAboveInner.
        contentBelowInnerY = contentBelowY + 6;
        contentBelowInnerH = contentBelowH - 14;
        contentBelowInnerRect = (long) contentBelowInnerX << 48 | (long) contentBelowInnerY << 32 | (long) contentBelowInnerW << 16 | contentBelowInnerH;
        // The margins are 93 px left and 90 px right (W = screenW - 183). Y = screenH - 39 equals
        // bottomBarY, and the 35 px height ends 4 px above the screen's bottom edge.
        bottomCenterX = screenX + 93;
        bottomCenterW = screenW - 183;
        bottomCenterY = screenY + screenH - 39;
        bottomCenterH = 35;
        bottomCenterRect = (long) bottomCenterX << 48 | (long) bottomCenterY << 32 | (long) bottomCenterW << 16 | bottomCenterH;
        bottomCenterUpperX = screenX + 93;
        bottomCenterUpperW = screenW - 183;
        // The upper rect spans screenH - 76 .. screenH - 42, ending 3 px above bottomCenter; at
        // height 384 that is 308..342.
        bottomCenterUpperY = screenY + screenH - 76;
        bottomCenterUpperH = 34;
        bottomCenterUpperRect = (long) bottomCenterUpperX << 48 | (long) bottomCenterUpperY << 32 | (long) bottomCenterUpperW << 16 | bottomCenterUpperH;
        // body reads width and height directly; these equal screenW and screenH because screenX
        // and screenY are 0. Height 384 gives 39..345, which is the span between the top and
        // bottom bars.
        bodyX = 31;
        bodyW = width - 62;
        bodyY = 39;
        bodyH = height - 78;
        bodyRect = (long) bodyX << 48 | (long) bodyY << 32 | (long) bodyW << 16 | bodyH;
        // The page root is the same full-size rect as the screen root; every rect from here to
        // pageStripAbove is measured from it.
        pageX = 0;
        pageW = width - 0;
        pageY = 0;
        pageH = height - 0;
        pageRect = (long) pageX << 48 | (long) pageY << 32 | (long) pageW << 16 | pageH;
        pageHeaderX = pageX + 0;
        pageHeaderW = pageW - 0;
        pageHeaderY = pageY + 0;
        pageHeaderH = 80;
        pageHeaderRect = (long) pageHeaderX << 48 | (long) pageHeaderY << 32 | (long) pageHeaderW << 16 | pageHeaderH;
        // The header interior is inset 3 px on each side and 2 px from the top. It has no bottom
        // inset, because H shrinks by the same 2 px that Y moves.
        pageHeaderInnerX = pageHeaderX + 3;
        pageHeaderInnerW = pageHeaderW - 6;
        pageHeaderInnerY = pageHeaderY + 2;
        pageHeaderInnerH = pageHeaderH - 2;
        pageHeaderInnerRect = (long) pageHeaderInnerX << 48 | (long) pageHeaderInnerY << 32 | (long) pageHeaderInnerW << 16 | pageHeaderInnerH;
        pageTopBarX = pageX + 0;
        pageTopBarW = pageW - 0;
        pageTopBarY = pageY + 0;
        pageTopBarH = 50;
        pageTopBarRect = (long) pageTopBarX << 48 | (long) pageTopBarY << 32 | (long) pageTopBarW << 16 | pageTopBarH;
        // The insets are 6 px on each side, 2 px top and 5 px bottom; width 360 gives 6, 2, 348,
        // 43.
        pageTopBarInnerX = pageTopBarX + 6;
        pageTopBarInnerW = pageTopBarW - 12;
        pageTopBarInnerY = pageTopBarY + 2;
        pageTopBarInnerH = pageTopBarH - 7;
        pageTopBarInnerRect = (long) pageTopBarInnerX << 48 | (long) pageTopBarInnerY << 32 | (long) pageTopBarInnerW << 16 | pageTopBarInnerH;
        pageBottomBarX = pageX + 0;
        pageBottomBarW = pageW - 0;
        // The bar is 49 px tall and flush with the page bottom. Its inner rect trims 3 px top and
        // bottom, so at height 384 the inner rect spans 338..381.
        pageBottomBarY = pageY + pageH - 49;
        pageBottomBarH = 49;
        pageBottomBarRect = (long) pageBottomBarX << 48 | (long) pageBottomBarY << 32 | (long) pageBottomBarW << 16 | pageBottomBarH;
        pageBottomBarInnerX = pageBottomBarX + 6;
        pageBottomBarInnerW = pageBottomBarW - 12;
        pageBottomBarInnerY = pageBottomBarY + 3;
        pageBottomBarInnerH = pageBottomBarH - 6;
        pageBottomBarInnerRect = (long) pageBottomBarInnerX << 48 | (long) pageBottomBarInnerY << 32 | (long) pageBottomBarInnerW << 16 | pageBottomBarInnerH;
        // This rect is right-aligned inside the inner bar: width 360 gives 6 + 348 - 174 = 180,
        // ending at 354. Its height of 43 equals the inner bar's 49 - 6 but is written as a
        // literal.
        pageBottomBarRightX = pageBottomBarInnerX + pageBottomBarInnerW - 174;
        pageBottomBarRightW = 174;
        pageBottomBarRightY = pageBottomBarInnerY + 0;
        pageBottomBarRightH = 43;
        pageBottomBarRightRect = (long) pageBottomBarRightX << 48 | (long) pageBottomBarRightY << 32 | (long) pageBottomBarRightW << 16 | pageBottomBarRightH;
        // The padding is 14 px left and 13 px right, with no vertical inset.
        pageBottomBarRightInnerX = pageBottomBarRightX + 14;
        pageBottomBarRightInnerW = pageBottomBarRightW - 27;
        pageBottomBarRightInnerY = pageBottomBarRightY + 0;
        pageBottomBarRightInnerH = pageBottomBarRightH - 0;
        pageBottomBarRightInnerRect = (long) pageBottomBarRightInnerX << 48 | (long) pageBottomBarRightInnerY << 32 | (long) pageBottomBarRightInnerW << 16 | pageBottomBarRightInnerH;
        // 93/186 is exactly one half, so the 174 px rect is centred: width 360 gives 186 * 93 /
        // 186 = 93. The bar is 49 px tall, so Y = bar bottom - 46 is always pageBottomBarInnerY.
        pageBottomBarCenterX = pageBottomBarX + (pageBottomBarW - 174) * 93 / 186;
        pageBottomBarCenterW = 174;
        pageBottomBarCenterY = pageBottomBarY + pageBottomBarH - 46;
        pageBottomBarCenterH = 43;
        pageBottomBarCenterRect = (long) pageBottomBarCenterX << 48 | (long) pageBottomBarCenterY << 32 | (long) pageBottomBarCenterW << 16 | pageBottomBarCenterH;
        // Every term is the same as for pageBottomBarCenter, so the two rects always hold equal
        // values. Editing one formula does not carry over to the other.
        pageBottomBarCenterCopyX = pageBottomBarX + (pageBottomBarW - 174) * 93 / 186;
        pageBottomBarCenterCopyW = 174;
        pageBottomBarCenterCopyY = pageBottomBarY + pageBottomBarH - 46;
        pageBottomBarCenterCopyH = 43;
        pageBottomBarCenterCopyRect = (long) pageBottomBarCenterCopyX << 48 | (long) pageBottomBarCenterCopyY << 32 | (long) pageBottomBarCenterCopyW << 16 | pageBottomBarCenterCopyH;
        // The list uses the full page width minus 36 px on the right, starts 8 px down and is 72
        // px shorter than the page: 0, 8, 324, 312 at 360x384.
        listX = pageX + 0;
        listW = pageW - 36;
        listY = pageY + 8;
        listH = pageH - 72;
        listRect = (long) listX << 48 | (long) listY << 32 | (long) listW << 16 | listH;
        // Width 360 gives a free width of 272 and an offset of exactly 140. Y = listY - 6 with
        // height 31 starts 6 px above the list and overlaps its top 25 px.
        listTopX = listX + (listW - 52) * 140 / 272;
        listTopW = 52;
        listTopY = listY - 6;
        listTopH = 31;
        listTopRect = (long) listTopX << 48 | (long) listTopY << 32 | (long) listTopW << 16 | listTopH;
        // The free width is 276 at width 360, giving an offset of 142. Y = list bottom - 25 with
        // height 39 overhangs the list bottom by 14 px.
        listBottomX = listX + (listW - 48) * 142 / 276;
        listBottomW = 48;
        listBottomY = listY + listH - 25;
        listBottomH = 39;
        listBottomRect = (long) listBottomX << 48 | (long) listBottomY << 32 | (long) listBottomW << 16 | listBottomH;
        listBodyX = listX + 0;
        listBodyW = listW - 0;
        // The body trims 27 px from the top and 26 px from the bottom (H - 53), spanning 35..294
        // at height 384.
        listBodyY = listY + 27;
        listBodyH = listH - 53;
        listBodyRect = (long) listBodyX << 48 | (long) listBodyY << 32 | (long) listBodyW << 16 | listBodyH;
        listRowX = listBodyX + 0;
        listRowW = listBodyW - 0;
        // The row template sits 18 px below the body top and is 45 px tall. Its text starts 38 px
        // in and stops 2 px above the row bottom.
        listRowY = listBodyY + 18;
        listRowH = 45;
        listRowRect = (long) listRowX << 48 | (long) listRowY << 32 | (long) listRowW << 16 | listRowH;
        listRowTextX = listRowX + 38;
        listRowTextW = listRowW - 38;
        listRowTextY = listRowY + 0;
        listRowTextH = listRowH - 2;
        listRowTextRect = (long) listRowTextX << 48 | (long) listRowTextY << 32 | (long) listRowTextW << 16 | listRowTextH;
        listRowTextClipX = listRowTextX + 0;
        // Trimming 13 px, the scroll bar width, makes the clip end exactly at listScrollBarX.
        // listRowTextX + listRowTextW - 13 reduces to listBodyX + listBodyW - 13, which is 311 at
        // width 360.
        listRowTextClipW = listRowTextW - 13;
        listRowTextClipY = listRowTextY + 0;
        listRowTextClipH = listRowTextH - 0;
        listRowTextClipRect = (long) listRowTextClipX << 48 | (long) listRowTextClipY << 32 | (long) listRowTextClipW << 16 | listRowTextClipH;
        listBlockX = listBodyX + 0;
        listBlockW = listBodyW - 0;
        listBlockY = listBodyY + 0;
        // The block template is 97 px tall at the body top. Its text is 38 px in, 1 px down, and
        // stops 9 px above the block bottom.
        listBlockH = 97;
        listBlockRect = (long) listBlockX << 48 | (long) listBlockY << 32 | (long) listBlockW << 16 | listBlockH;
        listBlockTextX = listBlockX + 38;
        listBlockTextW = listBlockW - 38;
        listBlockTextY = listBlockY + 1;
        listBlockTextH = listBlockH - 10;
        listBlockTextRect = (long) listBlockTextX << 48 | (long) listBlockTextY << 32 | (long) listBlockTextW << 16 | listBlockTextH;
        listBlockTextClipX = listBlockTextX + 0;
        // The clip uses the same 13 px trim as the row clip, so it too stops at the scroll bar's
        // left edge.
        listBlockTextClipW = listBlockTextW - 13;
        listBlockTextClipY = listBlockTextY + 0;
        listBlockTextClipH = listBlockTextH - 0;
        listBlockTextClipRect = (long) listBlockTextClipX << 48 | (long) listBlockTextClipY << 32 | (long) listBlockTextClipW << 16 | listBlockTextClipH;
        // The scroll bar is a 13 px column flush with the body's right edge and covers the body's
        // full height.
        listScrollBarX = listBodyX + listBodyW - 13;
        listScrollBarW = 13;
        listScrollBarY = listBodyY + 0;
        listScrollBarH = listBodyH - 0;
        listScrollBarRect = (long) listScrollBarX << 48 | (long) listScrollBarY << 32 | (long) listScrollBarW << 16 | listScrollBarH;
        // The form starts 81 px down with a 36 px right margin: 0, 81, 324, 257 at 360x384. Its
        // inner rect drops another 10 px on the right.
        formX = pageX + 0;
        formW = pageW - 36;
        formY = pageY + 81;
        formH = pageH - 127;
        formRect = (long) formX << 48 | (long) formY << 32 | (long) formW << 16 | formH;
        formInnerX = formX + 0;
        formInnerW = formW - 10;
        formInnerY = formY + 0;
        formInnerH = formH - 0;
        formInnerRect = (long) formInnerX << 48 | (long) formInnerY << 32 | (long) formInnerW << 16 | formInnerH;
        // Width 360 gives a free width of 273 and an offset of 155, which puts the rect right of
        // centre. Y is 6 px below the form top.
        formTopX = formX + (formW - 51) * 155 / 273;
        formTopW = 51;
        formTopY = formY + 6;
        formTopH = 27;
        formTopRect = (long) formTopX << 48 | (long) formTopY << 32 | (long) formTopW << 16 | formTopH;
        formBottomX = formX + (formW - 51) * 155 / 273;
        formBottomW = 51;
        // Y = form bottom - 32 with a 27 px height ends 5 px above the form bottom.
        formBottomY = formY + formH - 32;
        formBottomH = 27;
        formBottomRect = (long) formBottomX << 48 | (long) formBottomY << 32 | (long) formBottomW << 16 | formBottomH;
        formBodyX = formX + 0;
        // The body trims 28 px on the right, 35 px on top and 33 px at the bottom, spanning
        // 116..305 at height 384.
        formBodyW = formW - 28;
        formBodyY = formY + 35;
        formBodyH = formH - 68;
        formBodyRect = (long) formBodyX << 48 | (long) formBodyY << 32 | (long) formBodyW << 16 | formBodyH;
        // The field template is 36 px in, 55 px below the body top, and 45 px tall.
        formFieldX = formBodyX + 36;
        formFieldW = formBodyW - 36;
        formFieldY = formBodyY + 55;
        formFieldH = 45;
        formFieldRect = (long) formFieldX << 48 | (long) formFieldY << 32 | (long) formFieldW << 16 | formFieldH;
        // The input starts 29 px past the field's left edge, 2 px down, and stops 3 px above the
        // field bottom.
        formFieldInputX = formFieldX + 29;
        formFieldInputW = formFieldW - 29;
        formFieldInputY = formFieldY + 2;
        formFieldInputH = formFieldH - 5;
        formFieldInputRect = (long) formFieldInputX << 48 | (long) formFieldInputY << 32 | (long) formFieldInputW << 16 | formFieldInputH;
        // The frame is derived back from the input, which gives X = fieldX, Y = fieldY, W = fieldW
        // - 5 and H = fieldH - 1. Subtracting -24 and -4 adds those amounts. Width 360 and height
        // 384 give 36, 171, 255, 44.
        formFieldFrameX = formFieldInputX - 29;
        formFieldFrameW = formFieldInputW - -24;
        formFieldFrameY = formFieldInputY - 2;
        formFieldFrameH = formFieldInputH - -4;
        formFieldFrameRect = (long) formFieldFrameX << 48 | (long) formFieldFrameY << 32 | (long) formFieldFrameW << 16 | formFieldFrameH;
        // The icon sits at the field's left edge and the input's top with a fixed 33x40 size. It
        // covers the 29 px gap and 4 px of the input.
        formFieldIconX = formFieldInputX - 29;
        formFieldIconW = 33;
        formFieldIconY = formFieldInputY + 0;
        formFieldIconH = 40;
        formFieldIconRect = (long) formFieldIconX << 48 | (long) formFieldIconY << 32 | (long) formFieldIconW << 16 | formFieldIconH;
        // The area template is the multi-line version, 36 px below the body top and 87 px tall.
        formAreaX = formBodyX + 36;
        formAreaW = formBodyW - 36;
        formAreaY = formBodyY + 36;
        formAreaH = 87;
        formAreaRect = (long) formAreaX << 48 | (long) formAreaY << 32 | (long) formAreaW << 16 | formAreaH;
        formAreaInputX = formAreaX + 29;
        formAreaInputW = formAreaW - 29;
        // The input is inset 6 px on top and 9 px at the bottom (H - 15).
        formAreaInputY = formAreaY + 6;
        formAreaInputH = formAreaH - 15;
        formAreaInputRect = (long) formAreaInputX << 48 | (long) formAreaInputY << 32 | (long) formAreaInputW << 16 | formAreaInputH;
        // The frame reverses the input inset. The result is X = areaX, Y = areaY, H = areaH and W
        // = areaW - 5, so the frame covers the area's full height.
        formAreaFrameX = formAreaInputX - 29;
        formAreaFrameW = formAreaInputW - -24;
        formAreaFrameY = formAreaInputY - 6;
        formAreaFrameH = formAreaInputH - -15;
        formAreaFrameRect = (long) formAreaFrameX << 48 | (long) formAreaFrameY << 32 | (long) formAreaFrameW << 16 | formAreaFrameH;
        formAreaIconX = formAreaInputX - 29;
        formAreaIconW = 33;
        // The icon sits 15 px below the input top, 21 px into the area; at height 384 that is 173.
        // The icon is 40 px tall inside the 87 px area.
        formAreaIconY = formAreaInputY + 15;
        formAreaIconH = 40;
        formAreaIconRect = (long) formAreaIconX << 48 | (long) formAreaIconY << 32 | (long) formAreaIconW << 16 | formAreaIconH;
        // Subtracting -3 adds 3, so the bar starts 3 px past the body's right edge. Width 360
        // gives 299..311, which ends 3 px before formInner's right edge at 314.
        formScrollBarX = formBodyX + formBodyW - -3;
        formScrollBarW = 12;
        formScrollBarY = formBodyY + 0;
        formScrollBarH = formBodyH - 0;
        formScrollBarRect = (long) formScrollBarX << 48 | (long) formScrollBarY << 32 | (long) formScrollBarW << 16 | formScrollBarH;
        // The card area has 6 px margins, starts 92 px down and is 152 px shorter than the page:
        // 6, 92, 348, 232 at 360x384.
        cardAreaX = pageX + 6;
        cardAreaW = pageW - 12;
        cardAreaY = pageY + 92;
        cardAreaH = pageH - 152;
        cardAreaRect = (long) cardAreaX << 48 | (long) cardAreaY << 32 | (long) cardAreaW << 16 | cardAreaH;
        // The inner rect is inset 13 px left and 12 px right.
        cardAreaInnerX = cardAreaX + 13;
        cardAreaInnerW = cardAreaW - 25;
        cardAreaInnerY = cardAreaY + 0;
        cardAreaInnerH = cardAreaH - 0;
        cardAreaInnerRect = (long) cardAreaInnerX << 48 | (long) cardAreaInnerY << 32 | (long) cardAreaInnerW << 16 | cardAreaInnerH;
        // 136/272 is one half, so the 51 px rect is centred in the inner width. Width 360 gives 19
        // + 136 = 155.
        cardAreaTopX = cardAreaInnerX + (cardAreaInnerW - 51) * 136 / 272;
        cardAreaTopW = 51;
        cardAreaTopY = cardAreaInnerY + 0;
        cardAreaTopH = 27;
        cardAreaTopRect = (long) cardAreaTopX << 48 | (long) cardAreaTopY << 32 | (long) cardAreaTopW << 16 | cardAreaTopH;
        cardAreaBottomX = cardAreaInnerX + (cardAreaInnerW - 51) * 136 / 272;
        cardAreaBottomW = 51;
        // The bottom rect is flush with the inner bottom, 297..324 at height 384.
        cardAreaBottomY = cardAreaInnerY + cardAreaInnerH - 27;
        cardAreaBottomH = 27;
        cardAreaBottomRect = (long) cardAreaBottomX << 48 | (long) cardAreaBottomY << 32 | (long) cardAreaBottomW << 16 | cardAreaBottomH;
        // The body undoes the inner inset (X - 13, W + 25), so it has the card area's full width.
        // Vertically it sits between the 27 px top and bottom rects, which gives 6, 119, 348, 178
        // at 360x384.
        cardBodyX = cardAreaInnerX - 13;
        cardBodyW = cardAreaInnerW - -25;
        cardBodyY = cardAreaInnerY + 27;
        cardBodyH = cardAreaInnerH - 54;
        cardBodyRect = (long) cardBodyX << 48 | (long) cardBodyY << 32 | (long) cardBodyW << 16 | cardBodyH;
        cardRowX = cardBodyX + 0;
        // The row template is 7 px narrower than the body, 25 px below its top and 44 px tall.
        cardRowW = cardBodyW - 7;
        cardRowY = cardBodyY + 25;
        cardRowH = 44;
        cardRowRect = (long) cardRowX << 48 | (long) cardRowY << 32 | (long) cardRowW << 16 | cardRowH;
        cardRowLeftX = cardRowX + 38;
        cardRowLeftW = 27;
        // The side rects start 6 px above the row and are 50 px tall, so they end flush with the
        // row bottom.
        cardRowLeftY = cardRowY - 6;
        cardRowLeftH = 50;
        cardRowLeftRect = (long) cardRowLeftX << 48 | (long) cardRowLeftY << 32 | (long) cardRowLeftW << 16 | cardRowLeftH;
        // The copy has the same formulas as cardRowLeft, so the two rects are always equal; the
        // same holds for cardRowRightCopy and cardRowRight.
        cardRowLeftCopyX = cardRowX + 38;
        cardRowLeftCopyW = 27;
        cardRowLeftCopyY = cardRowY - 6;
        cardRowLeftCopyH = 50;
        cardRowLeftCopyRect = (long) cardRowLeftCopyX << 48 | (long) cardRowLeftCopyY << 32 | (long) cardRowLeftCopyW << 16 | cardRowLeftCopyH;
        // The right rect sits 30 px in from the row's right edge: 290..317 at width 360.
        cardRowRightX = cardRowX + cardRowW - 57;
        cardRowRightW = 27;
        cardRowRightY = cardRowY - 6;
        cardRowRightH = 50;
        cardRowRightRect = (long) cardRowRightX << 48 | (long) cardRowRightY << 32 | (long) cardRowRightW << 16 | cardRowRightH;
        cardRowRightCopyX = cardRowX + cardRowW - 57;
        cardRowRightCopyW = 27;
        cardRowRightCopyY = cardRowY - 6;
        cardRowRightCopyH = 50;
        cardRowRightCopyRect = (long) cardRowRightCopyX << 48 | (long) cardRowRightCopyY << 32 | (long) cardRowRightCopyW << 16 | cardRowRightCopyH;
        // The centre spans from 37 px in to 21 px short of the row end, 43..326 at width 360. It
        // overlaps both side rects.
        cardRowCenterX = cardRowX + 37;
        cardRowCenterW = cardRowW - 58;
        cardRowCenterY = cardRowY + 0;
        cardRowCenterH = 44;
        cardRowCenterRect = (long) cardRowCenterX << 48 | (long) cardRowCenterY << 32 | (long) cardRowCenterW << 16 | cardRowCenterH;
        // The panel template is 30 px in from the left and 36 px from the right, 90 px tall at the
        // body top.
        cardPanelX = cardBodyX + 30;
        cardPanelW = cardBodyW - 66;
        cardPanelY = cardBodyY + 0;
        cardPanelH = 90;
        cardPanelRect = (long) cardPanelX << 48 | (long) cardPanelY << 32 | (long) cardPanelW << 16 | cardPanelH;
        // The centre is 35 px in, stops 28 px short of the right edge, is 1 px down and 87 px
        // tall.
        cardPanelCenterX = cardPanelX + 35;
        cardPanelCenterW = cardPanelW - 63;
        cardPanelCenterY = cardPanelY + 1;
        cardPanelCenterH = 87;
        cardPanelCenterRect = (long) cardPanelCenterX << 48 | (long) cardPanelCenterY << 32 | (long) cardPanelCenterW << 16 | cardPanelCenterH;
        // The panel side rects land on the row side-rect columns at any width. cardPanelLeftX
        // reduces to cardBodyX + 38, which is cardRowLeftX, and cardPanelRightX reduces to
        // cardBodyX + cardBodyW - 64, which is cardRowRightX. Y + 19 leaves 21 px below the 50 px
        // rect.
        cardPanelLeftX = cardPanelX + 8;
        cardPanelLeftW = 27;
        cardPanelLeftY = cardPanelY + 19;
        cardPanelLeftH = 50;
        cardPanelLeftRect = (long) cardPanelLeftX << 48 | (long) cardPanelLeftY << 32 | (long) cardPanelLeftW << 16 | cardPanelLeftH;
        cardPanelRightX = cardPanelX + cardPanelW - 28;
        cardPanelRightW = 27;
        cardPanelRightY = cardPanelY + 19;
        cardPanelRightH = 50;
        cardPanelRightRect = (long) cardPanelRightX << 48 | (long) cardPanelRightY << 32 | (long) cardPanelRightW << 16 | cardPanelRightH;
        // The scroll bar is 11 px wide and starts 30 px from the body's right edge: 324..335 at
        // width 360.
        cardScrollBarX = cardBodyX + cardBodyW - 30;
        cardScrollBarW = 11;
        cardScrollBarY = cardBodyY + 0;
        cardScrollBarH = cardBodyH - 0;
        cardScrollBarRect = (long) cardScrollBarX << 48 | (long) cardScrollBarY << 32 | (long) cardScrollBarW << 16 | cardScrollBarH;
        // The picker has a 38 px left and 37 px right margin and starts 179 px down: 38, 179, 285,
        // 150 at 360x384. Its inner rect is inset 9 px on each side.
        pickerX = pageX + 38;
        pickerW = pageW - 75;
        pickerY = pageY + 179;
        pickerH = pageH - 234;
        pickerRect = (long) pickerX << 48 | (long) pickerY << 32 | (long) pickerW << 16 | pickerH;
        pickerInnerX = pickerX + 9;
        pickerInnerW = pickerW - 18;
        pickerInnerY = pickerY + 0;
        pickerInnerH = pickerH - 0;
        pickerInnerRect = (long) pickerInnerX << 48 | (long) pickerInnerY << 32 | (long) pickerInnerW << 16 | pickerInnerH;
        // Width 360 gives a free width of 215 and an offset of 108, just past half, so X = 155.
        pickerTopX = pickerInnerX + (pickerInnerW - 52) * 108 / 215;
        pickerTopW = 52;
        pickerTopY = pickerInnerY + 0;
        pickerTopH = 28;
        pickerTopRect = (long) pickerTopX << 48 | (long) pickerTopY << 32 | (long) pickerTopW << 16 | pickerTopH;
        pickerBottomX = pickerInnerX + (pickerInnerW - 52) * 108 / 215;
        pickerBottomW = 52;
        // The bottom rect is flush with the inner bottom.
        pickerBottomY = pickerInnerY + pickerInnerH - 29;
        pickerBottomH = 29;
        pickerBottomRect = (long) pickerBottomX << 48 | (long) pickerBottomY << 32 | (long) pickerBottomW << 16 | pickerBottomH;
        // The body restores the picker's horizontal bounds (X - 9, W + 18) and spans the space
        // between the top and bottom rects: 210..296 at height 384.
        pickerBodyX = pickerInnerX - 9;
        pickerBodyW = pickerInnerW - -18;
        pickerBodyY = pickerInnerY + 31;
        pickerBodyH = pickerInnerH - 64;
        pickerBodyRect = (long) pickerBodyX << 48 | (long) pickerBodyY << 32 | (long) pickerBodyW << 16 | pickerBodyH;
        // The left rect is inset 6 px and is 28 px wide. The right rect starts 35 px from the
        // body's right edge and is 29 px wide, so it also ends 6 px in: 288..317 at width 360.
        pickerLeftX = pickerBodyX + 6;
        pickerLeftW = 28;
        pickerLeftY = pickerBodyY + 0;
        pickerLeftH = 53;
        pickerLeftRect = (long) pickerLeftX << 48 | (long) pickerLeftY << 32 | (long) pickerLeftW << 16 | pickerLeftH;
        pickerRightX = pickerBodyX + pickerBodyW - 35;
        pickerRightW = 29;
        pickerRightY = pickerBodyY + 0;
        pickerRightH = 53;
        pickerRightRect = (long) pickerRightX << 48 | (long) pickerRightY << 32 | (long) pickerRightW << 16 | pickerRightH;
        // The smaller side rects sit 11 px lower and are 31 px tall. The left one ends at bodyX +
        // 40, and the right one starts at bodyX + bodyW - 41.
        pickerLeftSmallX = pickerBodyX + 7;
        pickerLeftSmallW = 33;
        pickerLeftSmallY = pickerBodyY + 11;
        pickerLeftSmallH = 31;
        pickerLeftSmallRect = (long) pickerLeftSmallX << 48 | (long) pickerLeftSmallY << 32 | (long) pickerLeftSmallW << 16 | pickerLeftSmallH;
        pickerRightSmallX = pickerBodyX + pickerBodyW - 41;
        pickerRightSmallW = 33;
        pickerRightSmallY = pickerBodyY + 11;
        pickerRightSmallH = 31;
        pickerRightSmallRect = (long) pickerRightSmallX << 48 | (long) pickerRightSmallY << 32 | (long) pickerRightSmallW << 16 | pickerRightSmallH;
        // The strip uses the same 31 px band as the small side rects. Its centre runs from 40 px
        // in to 41 px short of the right edge, so it meets both small rects exactly at bodyX + 40
        // and pickerRightSmallX.
        pickerStripX = pickerBodyX + 0;
        pickerStripW = pickerBodyW - 0;
        pickerStripY = pickerBodyY + 11;
        pickerStripH = 31;
        pickerStripRect = (long) pickerStripX << 48 | (long) pickerStripY << 32 | (long) pickerStripW << 16 | pickerStripH;
        pickerStripCenterX = pickerStripX + 40;
        pickerStripCenterW = pickerStripW - 81;
        pickerStripCenterY = pickerStripY + 0;
        pickerStripCenterH = 31;
        pickerStripCenterRect = (long) pickerStripCenterX << 48 | (long) pickerStripCenterY << 32 | (long) pickerStripCenterW << 16 | pickerStripCenterH;
        // The row template is 54 px tall at the body top. Its centre has the strip centre's
        // horizontal span, and its side rects repeat pickerLeft and pickerRight.
        pickerRowX = pickerBodyX + 0;
        pickerRowW = pickerBodyW - 0;
        pickerRowY = pickerBodyY + 0;
        pickerRowH = 54;
        pickerRowRect = (long) pickerRowX << 48 | (long) pickerRowY << 32 | (long) pickerRowW << 16 | pickerRowH;
        pickerRowCenterX = pickerRowX + 40;
        pickerRowCenterW = pickerRowW - 81;
        pickerRowCenterY = pickerRowY + 2;
        pickerRowCenterH = 49;
        pickerRowCenterRect = (long) pickerRowCenterX << 48 | (long) pickerRowCenterY << 32 | (long) pickerRowCenterW << 16 | pickerRowCenterH;
        pickerRowLeftX = pickerRowX + 6;
        pickerRowLeftW = 28;
        pickerRowLeftY = pickerRowY + 0;
        pickerRowLeftH = 53;
        pickerRowLeftRect = (long) pickerRowLeftX << 48 | (long) pickerRowLeftY << 32 | (long) pickerRowLeftW << 16 | pickerRowLeftH;
        pickerRowRightX = pickerRowX + pickerRowW - 35;
        pickerRowRightW = 29;
        pickerRowRightY = pickerRowY + 0;
        pickerRowRightH = 53;
        pickerRowRightRect = (long) pickerRowRightX << 48 | (long) pickerRowRightY << 32 | (long) pickerRowRightW << 16 | pickerRowRightH;
        // The bar is a 9 px column 24 px from the body's right edge, 299..308 at width 360. It
        // lies inside pickerRight's span.
        pickerScrollBarX = pickerBodyX + pickerBodyW - 24;
        pickerScrollBarW = 9;
        pickerScrollBarY = pickerBodyY + 0;
        pickerScrollBarH = pickerBodyH - 0;
        pickerScrollBarRect = (long) pickerScrollBarX << 48 | (long) pickerScrollBarY << 32 | (long) pickerScrollBarW << 16 | pickerScrollBarH;
        // The banner has 33 px margins, starts 90 px down and is 78 px tall.
        bannerX = pageX + 33;
        bannerW = pageW - 66;
        bannerY = pageY + 90;
        bannerH = 78;
        bannerRect = (long) bannerX << 48 | (long) bannerY << 32 | (long) bannerW << 16 | bannerH;
        // Both side rects are 14 px down and 49 px tall. The right one ends 1 px in from the
        // banner edge; the left one starts 2 px in and is 25 px wide.
        bannerRightX = bannerX + bannerW - 27;
        bannerRightW = 26;
        bannerRightY = bannerY + 14;
        bannerRightH = 49;
        bannerRightRect = (long) bannerRightX << 48 | (long) bannerRightY << 32 | (long) bannerRightW << 16 | bannerRightH;
        bannerLeftX = bannerX + 2;
        bannerLeftW = 25;
        bannerLeftY = bannerY + 14;
        bannerLeftH = 49;
        bannerLeftRect = (long) bannerLeftX << 48 | (long) bannerLeftY << 32 | (long) bannerLeftW << 16 | bannerLeftH;
        // The interior is inset 30 px on each side, 8 px on top and 7 px at the bottom.
        bannerInnerX = bannerX + 30;
        bannerInnerW = bannerW - 60;
        bannerInnerY = bannerY + 8;
        bannerInnerH = bannerH - 15;
        bannerInnerRect = (long) bannerInnerX << 48 | (long) bannerInnerY << 32 | (long) bannerInnerW << 16 | bannerInnerH;
        // The text area spans 81 px down to 58 px above the page bottom: 81..326 at height 384.
        textAreaX = pageX + 33;
        textAreaW = pageW - 66;
        textAreaY = pageY + 81;
        textAreaH = pageH - 139;
        textAreaRect = (long) textAreaX << 48 | (long) textAreaY << 32 | (long) textAreaW << 16 | textAreaH;
        // The option area has a 19 px left and 18 px right margin, with the same vertical span as
        // the card area.
        optionAreaX = pageX + 19;
        optionAreaW = pageW - 37;
        optionAreaY = pageY + 92;
        optionAreaH = pageH - 152;
        optionAreaRect = (long) optionAreaX << 48 | (long) optionAreaY << 32 | (long) optionAreaW << 16 | optionAreaH;
        // Width 360 gives a free width of 279 and an offset of 140, so X = 159. The top, bottom
        // and middle rects share this column.
        optionAreaTopX = optionAreaX + (optionAreaW - 44) * 140 / 279;
        optionAreaTopW = 44;
        optionAreaTopY = optionAreaY + 1;
        optionAreaTopH = 24;
        optionAreaTopRect = (long) optionAreaTopX << 48 | (long) optionAreaTopY << 32 | (long) optionAreaTopW << 16 | optionAreaTopH;
        optionAreaBottomX = optionAreaX + (optionAreaW - 44) * 140 / 279;
        optionAreaBottomW = 44;
        // Y = area bottom - 19 with a 24 px height overhangs the area by 5 px.
        optionAreaBottomY = optionAreaY + optionAreaH - 19;
        optionAreaBottomH = 24;
        optionAreaBottomRect = (long) optionAreaBottomX << 48 | (long) optionAreaBottomY << 32 | (long) optionAreaBottomW << 16 | optionAreaBottomH;
        // The list is inset 49 px on each side, 31 px from the top, and ends 25 px above the area
        // bottom.
        optionListX = optionAreaX + 49;
        optionListW = optionAreaW - 98;
        optionListY = optionAreaY + 31;
        optionListH = optionAreaH - 56;
        optionListRect = (long) optionListX << 48 | (long) optionListY << 32 | (long) optionListW << 16 | optionListH;
        optionAreaMiddleX = optionAreaX + (optionAreaW - 44) * 140 / 279;
        optionAreaMiddleW = 44;
        // The middle rect is 82 px down; the lower list starts 103 px down and ends 16 px above
        // the area bottom, 195..308 at height 384.
        optionAreaMiddleY = optionAreaY + 82;
        optionAreaMiddleH = 24;
        optionAreaMiddleRect = (long) optionAreaMiddleX << 48 | (long) optionAreaMiddleY << 32 | (long) optionAreaMiddleW << 16 | optionAreaMiddleH;
        optionListLowerX = optionAreaX + 49;
        optionListLowerW = optionAreaW - 98;
        optionListLowerY = optionAreaY + 103;
        optionListLowerH = optionAreaH - 119;
        optionListLowerRect = (long) optionListLowerX << 48 | (long) optionListLowerY << 32 | (long) optionListLowerW << 16 | optionListLowerH;
        optionLabelX = optionAreaX + 49;
        optionLabelW = optionAreaW - 98;
        // The label is 17 px down and 26 px tall. The value starts 35 px down, so the two overlap
        // by 8 px.
        optionLabelY = optionAreaY + 17;
        optionLabelH = 26;
        optionLabelRect = (long) optionLabelX << 48 | (long) optionLabelY << 32 | (long) optionLabelW << 16 | optionLabelH;
        optionValueX = optionAreaX + 49;
        optionValueW = optionAreaW - 98;
        optionValueY = optionAreaY + 35;
        optionValueH = 51;
        optionValueRect = (long) optionValueX << 48 | (long) optionValueY << 32 | (long) optionValueW << 16 | optionValueH;
        // Subtracting -6 adds 6, so the right rect starts 6 px past the value's right edge: 299 at
        // width 360. Both side rects start 1 px above the value and are 52 px tall.
        optionValueRightX = optionValueX + optionValueW - -6;
        optionValueRightW = 28;
        optionValueRightY = optionValueY - 1;
        optionValueRightH = 52;
        optionValueRightRect = (long) optionValueRightX << 48 | (long) optionValueRightY << 32 | (long) optionValueRightW << 16 | optionValueRightH;
        // X - 35 with a 29 px width leaves a 6 px gap before the value, matching the gap on the
        // right: 33..62 at width 360.
        optionValueLeftX = optionValueX - 35;
        optionValueLeftW = 29;
        optionValueLeftY = optionValueY - 1;
        optionValueLeftH = 52;
        optionValueLeftRect = (long) optionValueLeftX << 48 | (long) optionValueLeftY << 32 | (long) optionValueLeftW << 16 | optionValueLeftH;
        popupX = pageX + 27;
        popupW = pageW - 54;
        // Y puts the fixed 153 px popup at 137/231 of the free height. Height 384 gives exactly
        // 137, and height 500 gives 347 * 137 / 231 = 205 after truncation.
        popupY = pageY + (pageH - 153) * 137 / 231;
        popupH = 153;
        popupRect = (long) popupX << 48 | (long) popupY << 32 | (long) popupW << 16 | popupH;
        // The inner rect has the same bounds as the popup, because all four offsets are 0.
        popupInnerX = popupX + 0;
        popupInnerW = popupW - 0;
        popupInnerY = popupY + 0;
        popupInnerH = popupH - 0;
        popupInnerRect = (long) popupInnerX << 48 | (long) popupInnerY << 32 | (long) popupInnerW << 16 | popupInnerH;
        // The top rect is 56 px wide and starts 11 px above the popup. The bottom rect is 54 px
        // wide and overhangs the bottom by 3 px. At width 360 both formulas give X = 27 + 126 =
        // 153.
        popupTopX = popupInnerX + (popupInnerW - 56) * 126 / 250;
        popupTopW = 56;
        popupTopY = popupInnerY - 11;
        popupTopH = 24;
        popupTopRect = (long) popupTopX << 48 | (long) popupTopY << 32 | (long) popupTopW << 16 | popupTopH;
        popupBottomX = popupInnerX + (popupInnerW - 54) * 126 / 252;
        popupBottomW = 54;
        popupBottomY = popupInnerY + popupInnerH - 21;
        popupBottomH = 24;
        popupBottomRect = (long) popupBottomX << 48 | (long) popupBottomY << 32 | (long) popupBottomW << 16 | popupBottomH;
        // The body is inset 21 px on each side, 16 px on top and 24 px at the bottom.
        popupBodyX = popupInnerX + 21;
        popupBodyW = popupInnerW - 42;
        popupBodyY = popupInnerY + 16;
        popupBodyH = popupInnerH - 40;
        popupBodyRect = (long) popupBodyX << 48 | (long) popupBodyY << 32 | (long) popupBodyW << 16 | popupBodyH;
        pageStripX = pageX + 33;
        pageStripW = pageW - 66;
        // The 18 px strip sits at 215/366 of the free height: 215 at height 384.
        pageStripY = pageY + (pageH - 18) * 215 / 366;
        pageStripH = 18;
        pageStripRect = (long) pageStripX << 48 | (long) pageStripY << 32 | (long) pageStripW << 16 | pageStripH;
        pageStripAboveX = pageStripX + 0;
        pageStripAboveW = pageStripW - 0;
        // Y - 56 with a 47 px height ends 9 px above the strip, the same gap as centerStripAbove.
        pageStripAboveY = pageStripY - 56;
        pageStripAboveH = 47;
        pageStripAboveRect = (long) pageStripAboveX << 48 | (long) pageStripAboveY << 32 | (long) pageStripAboveW << 16 | pageStripAboveH;
        // Y = height - 40 with a 39 px height ends 1 px above the bottom edge, and W = width - 1
        // stops 1 px short of the right edge. At 360x384 the rect is 0, 344, 359, 39.
        bottomDockX = 0;
        bottomDockW = width - 1;
        bottomDockY = height + 0 - 40;
        bottomDockH = 39;
        bottomDockRect = (long) bottomDockX << 48 | (long) bottomDockY << 32 | (long) bottomDockW << 16 | bottomDockH;
        dialogX = 33;
        dialogW = width - 67;
        // The 60 px dialog sits at 267/324 of the free height, exactly 267 at height 384. Its
        // inner rect trims 8 px on three sides and 7 px at the bottom.
        dialogY = (height - 60) * 267 / 324 + 0;
        dialogH = 60;
        dialogRect = (long) dialogX << 48 | (long) dialogY << 32 | (long) dialogW << 16 | dialogH;
        dialogInnerX = dialogX + 8;
        dialogInnerW = dialogW - 16;
        dialogInnerY = dialogY + 8;
        dialogInnerH = dialogH - 15;
        dialogInnerRect = (long) dialogInnerX << 48 | (long) dialogInnerY << 32 | (long) dialogInnerW << 16 | dialogInnerH;
        // The X and W of this rect equal pickerX and pickerW because the page spans the full
        // width. Y sits at 195/354 of the free height, 195 at height 384.
        smallDialogX = 38;
        smallDialogW = width - 75;
        smallDialogY = (height - 30) * 195 / 354 + 0;
        smallDialogH = 30;
        smallDialogRect = (long) smallDialogX << 48 | (long) smallDialogY << 32 | (long) smallDialogW << 16 | smallDialogH;
        // The fixed 238x75 box sits at 62/122 of the free width and 109/309 of the free height, 62
        // and 109 at 360x384. Width 480 gives 242 * 62 / 122 = 122 after truncation.
        centerBoxX = (width - 238) * 62 / 122 + 0;
        centerBoxW = 238;
        centerBoxY = (height - 75) * 109 / 309 + 0;
        centerBoxH = 75;
        centerBoxRect = (long) centerBoxX << 48 | (long) centerBoxY << 32 | (long) centerBoxW << 16 | centerBoxH;
    }
}
