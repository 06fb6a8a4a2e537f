/*
 * Builds a bottom-tab RadioButton whose indicator is a StateListDrawable. The list holds two
 * TabIconDrawables, one for each state, decoded from one shared resource or from two separate
 * ones. Each setup method makes the pair, points both at this button's TabButtonState, and
 * installs them through applyStateDrawables. The TabButtonState setters redraw the enclosing
 * button, so changing a flag refreshes the tab.
 */
package com.jd.vehicelmanager.frame.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 页签底部按钮组件类<br>
 * 设置页签底部按钮的字符和左侧图标的显示状态
 *
 *
 */

public class TabBarButton extends RadioButton {

	/**上下文*/
	Context context;

	/**
	 * Both drawables from each setup call get this object; replacing it via setTabShowNew
	 * afterwards does not update drawables already set up.
	 */
	private TabButtonState tabShowNew = new TabButtonState();

	/**
	 * An inner, non-static class, so its setters can call the enclosing button's invalidate. Both
	 * flags are boxed Booleans and stay null until set.
	 */
	public class TabButtonState {

		private Boolean selectedFlag;

		private Boolean disabledFlag;

		public Boolean getSelectedFlag() {
			return selectedFlag;
		}

		public void setSelectedFlag(Boolean selectedFlag) {
			this.selectedFlag = selectedFlag;
			invalidate();
		}

		public Boolean getDisabledFlag() {
			return disabledFlag;
		}

		public void setDisabledFlag(Boolean disabledFlag) {
			this.disabledFlag = disabledFlag;
			invalidate();
		}
	}

	/**构造函数
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public TabBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**构造函数
	 * @param context 上下文
	 * */
	public TabBarButton(Context context) {
		super(context);
		this.context = context;
	}


	/**页签底部按钮状态设置<br>
	 * 设置页签底部按钮的字符和左侧图标 根据按钮的状态（选中或者非选中状态）切换实现
	 *
	 * @param tabName 按钮文字内容
	 * @param resource 图片资源的id
	 */
	public void setupTab(String tabName,int resource) {//入参 按钮文字内容，左侧图标的资源id
		// Both states decode the same resource, and draw uses only the bitmap, so selected and
		// unselected tabs show the same picture.
		TabIconDrawable tdUnselected = new TabIconDrawable(context, resource, tabName, false, 0);//设置图片的非选中状态
		TabIconDrawable tdSelected = new TabIconDrawable(context, resource, tabName, true, 3);//设置图片的选中状态

		tdUnselected.setOwner(tabShowNew);
		tdSelected.setOwner(tabShowNew);
		applyStateDrawables(tdSelected, tdUnselected);

	}
	
	/**
	 * Like setupTab, but the caller picks the style values passed to the unselected and selected
	 * drawables.
	 */
	public void setupTabWithIcons(String tabName,int resource,int unSelStyle,int selStyle) {//入参 按钮文字内容，左侧图标的资源id
		TabIconDrawable tdUnselected = new TabIconDrawable(context, resource, tabName, false, unSelStyle);//设置图片的非选中状态
		TabIconDrawable tdSelected = new TabIconDrawable(context, resource, tabName, true, selStyle);//设置图片的选中状态

		tdUnselected.setOwner(tabShowNew);
		tdSelected.setOwner(tabShowNew);
		applyStateDrawables(tdSelected, tdUnselected);
		
	}

	/**页签底部按钮状态设置<br>
	 * 设置页签底部按钮的字符和左侧图标 根据按钮的状态（选中或者非选中状态）切换实现
	 * @param tabName 按钮文字内容
	 * @param selectedIcon selectedResourceID
	 * @param unselectedIcon unselectedResourceID
	 */
	public void setupTabWithIcon(String tabName, int selectedIcon, int unselectedIcon) {
		// Here the two states take separate resources, so the selected and unselected icons can
		// differ.
		TabIconDrawable tdUnselected = new TabIconDrawable(context, unselectedIcon, tabName, false,0);
		TabIconDrawable tdSelected = new TabIconDrawable(context, selectedIcon, tabName, true,3);
		tdUnselected.setOwner(tabShowNew);
		tdSelected.setOwner(tabShowNew);
		applyStateDrawables(tdSelected, tdUnselected);
	}
	
	/**切换页签底部按钮状态显示
	 * @param selectedDrawable 被选中状态
	 * @param unselectedDrawable 未选中状态
	 */
	private void applyStateDrawables(Drawable selectedDrawable,
			Drawable unselectedDrawable) {
		// StateListDrawable picks the first entry whose states all match, so order decides the
		// result. The two window-unfocused entries come first, so the unselected icon shows
		// whenever the window lacks focus, even on a checked tab. For a checked, pressed button in
		// a focused window, the first two entries fail on window focus and the third matches,
		// giving the selected icon.
		StateListDrawable d = new StateListDrawable();
		
		//窗口无焦点
		d.addState(new int[] { android.R.attr.state_checked,
				-android.R.attr.state_window_focused }, unselectedDrawable);
		//窗口无焦点
		d.addState(new int[] { -android.R.attr.state_checked,
				-android.R.attr.state_window_focused }, unselectedDrawable);
	
		//选中  按下
		d.addState(new int[] { android.R.attr.state_checked,
				android.R.attr.state_pressed }, selectedDrawable);
		//未选中  按下
		d.addState(new int[] { -android.R.attr.state_checked,
				android.R.attr.state_pressed }, selectedDrawable);
		
		//选中
		d.addState(new int[] { android.R.attr.state_checked,
				android.R.attr.state_focused }, selectedDrawable);
		//未选中
		d.addState(new int[] { -android.R.attr.state_checked,
				android.R.attr.state_focused }, unselectedDrawable);
		// Reached only in a focused window when the button is neither pressed nor focused; then
		// the checked state alone chooses the icon.
		d.addState(new int[] { android.R.attr.state_checked }, selectedDrawable);
		
		//未选中
		d.addState(new int[] { -android.R.attr.state_checked },
				unselectedDrawable);

		// Replaces the RadioButton's default radio indicator, so the tab icon draws where the
		// circle would be.
		setButtonDrawable(d);
	}

	public TabButtonState getTabShowNew() {
		return tabShowNew;
	}

	public void setTabShowNew(TabButtonState tabShowNew) {
		this.tabShowNew = tabShowNew;
	}

}
