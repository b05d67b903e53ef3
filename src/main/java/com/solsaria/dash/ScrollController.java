/*
 * Shows a TextLayout inside the rectangles given to setArea, in one of three modes. Mode 0 pages
 * on keys 1 and 4 and draws up and down arrows, 1 scrolls by pixels through the inherited physics
 * and onScrollChanged, and 2 advances an anchor through the visible lines over time before paging
 * on. setText lays the text out and calls pageScroll(4) to fill the first page, and paint draws
 * visibleCount lines from firstVisible. The layout and the window are static, so every instance
 * shares them.
 */
package com.solsaria.dash;

class ScrollController extends ScrollPhysics {
    /**
     * When non-null, setText shows this text instead of its argument.
     */
    static String overrideText = null;
    private static TextLayout textBuffer;
    /**
     * firstVisible and visibleCount give the window of lines drawn; anchorLine and anchorOffset
     * give mode 2's position as a line and a character count into it.
     */
    private static int firstVisible;
    private static int visibleCount;
    private static int anchorLine;
    private static int anchorOffset;
    private int lastAlpha;
    private int mode;

    ScrollController(int mode) {
        this.mode = mode;
    }

    /**
     * Keys other than 1 and 4 are ignored.
     */
    private void onKeyPress(int key) {
        switch (key) {
            case 1:
            case 4:
                pageScroll(key);
            default:
        }
    }

    private void onTouchAction(int key) {
        // Key 4 while more remains clears the frame keys and jumps ahead through
        // scrollToSelection. Any other key, or key 4 once all is shown, takes the first branch,
        // which advances the anchor only if it has not reached the end.
        if ((!canScrollDown() && isAtEnd()) || key != 4) {
            if (!isAtEnd()) {
                int segLen = getAnchorLength();

                // A finished line moves the anchor to the start of the next; otherwise one
                // character is added per 30 time units since offset, capped at the line length.
                if (anchorOffset >= segLen) {
                    anchorOffset = 0;
                    anchorLine = anchorLine + 1;
                } else {
                    int nextTime = AppTHQDash.uiTime();
                    int delta = (nextTime - offset) / 30;
                    anchorOffset = AppTHQDash.min(anchorOffset + delta, segLen);

                    // offset moves only when a step was taken, so gaps under 30 keep accumulating;
                    // going from 1000 to 1095 gives 3 steps and sets offset to 1095.
                    if (delta > 0) {
                        offset = nextTime;
                    }
                }

                // Fires on the advance that reaches the end of the last visible line.
                if (isAtEnd()) {
                    AppTHQDash.onTextFinished();
                }

                AppTHQDash.releaseResources();
            }
        } else {
            AppTHQDash.clearFrameKeys(0);
            scrollToSelection();
        }
    }

    private void drawHighlights(PaintCanvas g, int x, int y) {
        // -1 is treated as the up arrow held and 1 as the down arrow held.
        int state = pendingState;
        g.openRectAt(upRect, x, y);
        boolean addHighlight = this.mode == 1 || AppTHQDash.isPointerMode();

        // In mode 1 or pointer mode, a held arrow repeats its action on every paint.
        if (addHighlight && canScrollUp() && state == -1) {
            performAction(1);
        }

        AppTHQDash.instance.drawScrollUp(g, state == -1, !canScrollUp() && state != -1);
        g.releaseClip();
        g.openRectAt(downRect, x, y);
        addHighlight = this.mode == 1 || AppTHQDash.isPointerMode();

        if (addHighlight && canScrollDown() && state == 1) {
            performAction(4);
        }

        AppTHQDash.instance.drawScrollDown(g, state == 1, !canScrollDown() && state != 1);
        g.releaseClip();
    }

    private void pageScroll(int key) {
        TextLayout layout = textBuffer;
        int lineCount = layout.getLineCount();
        boolean isDown = key == 4;
        int idx;
        
        if (visibleCount > 0) {
            idx = firstVisible + (isDown ? visibleCount : -1);
        } else {
            idx = 0;
        }
        
        int items = 0;
        
        while (items < viewSize) {
            // Going up in mode 2, the walk stops before any marker-ended line above the one just
            // before the window; it also stops at either end of the text.
            if ((isDown || idx < 0 || idx >= firstVisible - 1 || !isSingleMode() || !isLineBreakAt(idx)) && idx >= 0 && idx < lineCount) {
                int start = idx == 0 ? 0 : layout.getLineOffset(idx - 1);
                int lineWidth = layout.getLineOffset(idx) - start;
                items += AppTHQDash.abs(lineWidth);
                idx += AppTHQDash.getDirectionDelta(key);
                // Going down in mode 2, the page ends at the next line ending in the break marker,
                // which is included when room remains.
                if (isDown && isSingleMode() && idx < lineCount - 1 && isLineBreakAt(idx)) {
                    if (items < viewSize) {
                        idx++;
                    }
                    break;
                }
                continue;
            }
            break;
        }

        if (isDown) {
            firstVisible += visibleCount;
            // Mode 1 keeps a partly fitting last line; the other modes drop it.
            idx = this.mode == 1 || items <= viewSize ? idx : idx - 1;
            visibleCount = AppTHQDash.min(lineCount, idx - firstVisible);
        } else {
            visibleCount = firstVisible - idx - (items <= viewSize ? 1 : 2);
            firstVisible = AppTHQDash.max(0, firstVisible - visibleCount);
        }

        // Restarting the timer makes mode 2 advance each new page from its own start time.
        offset = AppTHQDash.uiTime();
    }

    private boolean isLineBreakAt(int line) {
        TextLayout layout = textBuffer;
        int lineStart = layout.getLineStart(line);
        int lineEnd = lineStart + layout.getLineEndOffset(line, lineStart);
        boolean isSep = false;
        // The marker is looked for two characters before the line end; lines shorter than that
        // never count.
        lineEnd -= 2;
        if (lineEnd >= lineStart) {
            isSep = layout.getText().charAt(lineEnd) == '\uf003';
        }

        return isSep;
    }

    private int getAnchorLength() {
        int lineStart = textBuffer.getLineStart(anchorLine);
        // Length in characters of the anchor line, the cap for anchorOffset.
        return textBuffer.getLineEndOffset(anchorLine, lineStart);
    }

    private boolean isSingleMode() {
        return this.mode == 2;
    }

    private boolean startsWithMarker() {
        TextLayout layout = textBuffer;
        boolean startsWithMarker = false;
        if (layout.getLineCount() > 0) {
            char first = layout.getText().charAt(0);
            // style markers are encoded from U+F100 upwards
            int style = TextLayout.isStyleChar(first) ? first - 61696 : 7;
            // Text without a leading style marker uses style 7; bit 2 of the style's flags turns
            // on the vertical centring in paint.
            startsWithMarker = (AppTHQDash.getStyleFlags(style) & 2) != 0;
        }
        return startsWithMarker;
    }

    private int computeLineOffset() {
        Font font = AppTHQDash.getFont(AppTHQDash.getFontIndex(textBuffer.getLineRunStyle(firstVisible)));
        return font.getAscent() + font.getBaseline() + textBuffer.getIndent(firstVisible) - textBuffer.getLineOffset(0);
    }

    @Override
    public final int getVisibleHeight() {
        // In mode 1 the visible height shrinks while the position overscrolls either end: a view
        // of 100 at position -20 gives 80.
        if (this.mode == 1) {
            int visibleHeight;
            int pos = getRoundedPosition();

            if (pos < 0) {
                visibleHeight = getViewSize() + getRoundedPosition();
            } else if (pos > textBuffer.getTextHeight() - getViewSize()) {
                pos = getRoundedPosition() - (textBuffer.getTextHeight() - getViewSize());
                visibleHeight = getViewSize() - pos;
            } else {
                visibleHeight = getViewSize();
            }

            return visibleHeight;
        } else {
            // Text that fits whole uses its full height; otherwise the height is what remains
            // below the scroll offset, capped at the view size.
            return firstVisible == 0 && visibleCount == textBuffer.getLineCount() ? getExtent() : AppTHQDash.min(getExtent() - getScrollOffset(), getViewSize());
        }
    }

    protected final void performAction(int key) {
        switch (this.mode) {
            // Mode 0 falls into default's break; mode 2 passes every key to onTouchAction.
            case 0:
                if ((key == 1 && canScrollUp()) || (key == 4 && canScrollDown())) {
                    onKeyPress(key);
                    AppTHQDash.clearFrameKeys(0);
                }
            default:
                break;
            case 1:
                if (key == 4 && canScrollDown()) {
                    addVelocity(2.0F);
                } else if (key == 1 && canScrollUp()) {
                    addVelocity(-2.0F);
                }

                break;
            case 2:
                onTouchAction(key);
        }
    }

    final void setArea(long viewRect, long downRect, long upRect, int alpha) {
        setRects(viewRect, downRect, upRect);
        lastAlpha = alpha;
    }

    public final void paint(PaintCanvas g, int x, int y) {
        int centerOffset = 0;

        if (this.mode == 1) {
            g.openRectAt(viewRect, x, y);
            handleTouch(g);
            g.releaseClip();
        }

        if (this.mode == 1) {
            updatePhysics();
        }

        if (this.mode == 0) {
            updateHoldState(g, x, y);
        }

        g.openRectAt(viewRect, x, y);
        boolean atStart = firstVisible == 0 && !canScrollDown() && startsWithMarker();

        if (atStart) {
            // When the whole text fits and its opening style asks for it, the text is centred; the
            // shift binds after the minus, so a view of 120 and text of 60 give 30.
            centerOffset = getViewSize() - textBuffer.getTextHeight() >> 1;
        }

        int page;

        switch (this.mode) {
            case 0:
                page = computeLineOffset() + centerOffset;
                textBuffer.drawRange(g, 0, page, firstVisible, visibleCount);
                break;
            case 1:
                // Mode 1 positions by pixels: the first visible line's offset minus the rounded
                // scroll position.
                page = (textBuffer.getLineOffset(firstVisible) - getRoundedPosition() + centerOffset) - textBuffer.getLineOffset(0);
                textBuffer.drawRange(g, 0, page, firstVisible, visibleCount);
                break;
            case 2:
                if (isAtEnd()) {
                    page = computeLineOffset() + centerOffset;
                    textBuffer.drawRange(g, 0, page, firstVisible, visibleCount);
                } else {
                    page = computeLineOffset() + centerOffset;
                    textBuffer.drawChecked(g, 0, page, firstVisible, visibleCount, anchorLine, anchorOffset);
                }
        }

        g.releaseClip();

        if (this.mode == 0) {
            drawHighlights(g, x, y);
        }
    }

    public final void setText(String text) {
        reset();
        String txt = overrideText != null ? overrideText : text;

        // The layout is created once and then refilled, at viewWidth with no height limit.
        if (textBuffer == null) {
            textBuffer = new TextLayout(viewWidth, Integer.MAX_VALUE, txt, 256, 256);
            textBuffer.setAutoMode(true);
        } else {
            textBuffer.setText(viewWidth, Integer.MAX_VALUE, txt);
        }

        firstVisible = 0;
        visibleCount = 0;
        anchorLine = 0;
        anchorOffset = 0;
        pendingState = 0;
        setPosition(0);
        pageScroll(4);
    }

    @Override
    public final int getExtent() {
        return textBuffer.getTextHeight();
    }

    @Override
    public final int getScrollOffset() {
        int offset;

        if (this.mode == 1) {
            // Negative overscroll counts as 0.
            offset = getRoundedPosition() < 0 ? 0 : getRoundedPosition();
        } else {
            offset = textBuffer.getLineOffset(firstVisible) - textBuffer.getLineOffset(0);
        }

        return offset;
    }

    public final void scrollToSelection() {
        if (this.mode == 1) {
            int idx = firstVisible + visibleCount;
            // Walks back from the window's end while the line lies below the view bottom, then
            // steps one line on, so idx ends at the first line reaching past the bottom, clamped
            // to the last line.
            while (textBuffer.getLineOffset(idx) > getRoundedPosition() + getViewSize()) {
                idx -= 1;
            }

            idx += 1;

            if (idx >= textBuffer.getLineCount()) {
                idx = textBuffer.getLineCount() - 1;
            }

            Font font = AppTHQDash.getFont(AppTHQDash.getFontIndex(textBuffer.getLineRunStyle(idx)));
            int delta = textBuffer.getLineOffset(idx) - (font.getAscent() + font.getBaseline());
            int res = delta - getRoundedPosition();

            if (getRoundedPosition() + res > getExtent() - getViewSize()) {
                res = getExtent() - getRoundedPosition() - getViewSize();
            }

            // The target is that line's top less its font's ascent and baseline, limited to the
            // end of the text; the duration scales with the distance with a floor of 100, so 50
            // pixels in a 100-high view take 200.
            int scrollDelta = AppTHQDash.max(res * 400 / getViewSize(), 100);
            startSnap(res, scrollDelta);
        } else if (isAtEnd()) {
            pageScroll(4);
        } else {
            int idx = (firstVisible + visibleCount) - 1;
            int lineStart = textBuffer.getLineStart(idx);
            int endOffset = textBuffer.getLineEndOffset(idx, lineStart);
            anchorLine = idx;
            anchorOffset = endOffset;
        }
    }

    @Override
    protected final void onScrollChanged(int delta) {
        TextLayout layout = textBuffer;
        int lineCount = layout.getLineCount();
        int pos;
        int endLine;

        if (delta < 0) {
            pos = getRoundedPosition();
            while (firstVisible > 0) {
                if (layout.getLineOffset(firstVisible) <= pos) break;
                firstVisible = firstVisible - 1;
            }

            pos = getRoundedPosition() + getViewSize();
            endLine = firstVisible + visibleCount;

            while (endLine > 1 && layout.getLineOffset(endLine - 2) > pos) {
                visibleCount--;
                endLine = firstVisible + visibleCount;
            }
        } else if (delta > 0) {
            pos = getRoundedPosition();

            while (firstVisible < lineCount - 1) {
                if (layout.getLineOffset(firstVisible + 1) >= pos) break;
                firstVisible += 1;
            }
        }

        pos = getRoundedPosition() + getViewSize();
        endLine = firstVisible + visibleCount;

        while (endLine < lineCount && layout.getLineOffset(endLine - 1) < pos) {
            visibleCount++;
            endLine = firstVisible + visibleCount;
        }

        // A following zero-height line is included too.
        if (endLine < lineCount && layout.getLineOffset(endLine - 1) == layout.getLineOffset(endLine)) {
            visibleCount++;
        }

        visibleCount = AppTHQDash.min(visibleCount, lineCount - firstVisible);
    }

    public boolean isAtEnd() {
        boolean atEnd;

        // Modes other than 2 are always at their end; mode 2 is at its end only when the anchor
        // sits at or past the end of the last visible line.
        if (this.mode == 2) {
            boolean lastVisible = anchorLine == (firstVisible + visibleCount) - 1;
            boolean pastLastLine = anchorOffset >= getAnchorLength();
            atEnd = lastVisible && pastLastLine;
        } else {
            atEnd = true;
        }

        return atEnd;
    }

    final void flushDisplay() {
        AppTHQDash.goBack();
    }

    final void restoreSavedState() {
        performAction(AppTHQDash.getScrollKey(0));
    }

    @Override
    public final boolean canScrollUp() {
        if (this.mode == 1) {
            return getRoundedPosition() > 0;
        } else {
            // Mode 2 never scrolls back.
            return this.mode != 2 && firstVisible > 0;
        }
    }

    @Override
    public final boolean canScrollDown() {
        return this.mode == 1 ? getRoundedPosition() < getExtent() - getViewSize() : firstVisible + visibleCount < textBuffer.getLineCount();
    }

    @Override
    protected final int getDirection() {
        // -128 once the text is wholly shown and at its end; otherwise the alpha given to setArea.
        return !canScrollDown() && isAtEnd() ? -128 : lastAlpha;
    }
}
