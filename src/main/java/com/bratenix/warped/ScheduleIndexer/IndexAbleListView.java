package com.bratenix.warped.ScheduleIndexer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView that draws its SectionIndexer adapter's sections as a letter bar along the right edge
 * once showHideScroller() is called; touching a letter jumps to that section's first row.
 */
public class IndexAbleListView extends ListView {

	private boolean showScroller;
	private boolean touchInBar;
	private final float barWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexAbleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		barWidth = 24 * density;
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The letter bar takes the place of the platform fast scroller, so only one index shows.
	 */
	@Override
	public void setFastScrollEnabled(boolean enabled) {
	}

	public void showHideScroller() {
		showScroller = true;
		invalidate();
	}

	private Object[] sections() {
		ListAdapter adapter = getAdapter();
		if (!showScroller || !(adapter instanceof SectionIndexer)) {
			return null;
		}
		Object[] sections = ((SectionIndexer) adapter).getSections();
		return sections == null || sections.length == 0 ? null : sections;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Object[] sections = sections();
		if (sections == null) {
			return;
		}
		float letterHeight = (float) getHeight() / sections.length;
		float x = getWidth() - barWidth / 2;
		for (int i = 0; i < sections.length; i++) {
			float y = letterHeight * i + (letterHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(String.valueOf(sections[i]), x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Object[] sections = sections();
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchInBar = sections != null && ev.getX() >= getWidth() - barWidth;
		}
		if (!touchInBar || sections == null) {
			return super.dispatchTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			int i = (int) (ev.getY() * sections.length / Math.max(1, getHeight()));
			i = Math.max(0, Math.min(sections.length - 1, i));
			setSelection(((SectionIndexer) getAdapter()).getPositionForSection(i));
		}
		return true;
	}
}
