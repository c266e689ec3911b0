/*
 * Indicator contract for a ViewFlow, told of view switches and scroll offsets.
 */
package com.melneza.weilv.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	void setViewFlow(ViewFlow view);

	void onScrolled(int horizontalOffset, int verticalOffset, int oldHorizontalOffset, int oldVerticalOffset);	
}
