/*
 * Shows the coupons passed in by the previous screen in a usable and an unusable tab, splits each
 * tab into a Dongquan list (type 1) and a Jingquan list (type 0), and returns the user's choice.
 * loadCoupons sorts the incoming ItemGroup once, fills in the tab counts, and creates an adapter
 * only for lists that have coupons. Each tap on one of the two usable lists flips that record's
 * deleted flag, clears the marks that conflict with it, and rebuilds seleCouponList together with
 * the combinable coupons. Confirm sends seleCouponList back with result code 500 only when it is
 * non-empty. The intro popup dims the page with a shadow view that swallows touches while it is
 * visible.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.CouponAdapter;
import com.jd.vehicelmanager.bean.ItemGroup;
import com.jd.vehicelmanager.bean.OrderRecord2;
import com.jd.vehicelmanager.cview.SlistView;
import com.jd.vehicelmanager.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CouponSeleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * There is one adapter per list, and it stays null when its list is empty, so onItemClick
	 * checks that the other list is non-empty before notifying that list's adapter.
	 */
	private CouponAdapter usableJingquanAdapter;
	private CouponAdapter usableDongquanAdapter;
	private CouponAdapter unusableJingquanAdapter;
	private CouponAdapter unusableDongquanAdapter;
	
	//优惠券实体类
	private ItemGroup couponEntity;
	/**
	 * These lists are partitions of the incoming coupons and share the same OrderRecord2 objects.
	 * A flag changed through a type-specific list is therefore also seen through usableCoupons,
	 * combinableCoupons and seleCouponList.
	 */
	private List<OrderRecord2> usableCoupons;
	private List<OrderRecord2> unusableCoupons;
	private List<OrderRecord2> usableDongquan;
	private List<OrderRecord2> usableJingquan;
	private List<OrderRecord2> unusableDongquan;
	private List<OrderRecord2> unusableJingquan;
	
	/**
	 * The coupons to return on confirm. onItemClick changes it on each tap in a usable list, and
	 * only the confirm button reads it.
	 */
	private List<OrderRecord2> seleCouponList;
	
	private TextView confirmButton,canUseTab,unUseTab;
	private ImageButton backButton;
	private TextView useIntroButton;
	private LinearLayout usableDongquanLayout,usableJingquanLayout;
	private LinearLayout unusableDongquanLayout,unusableJingquanLayout;
	private LinearLayout confirmLayout;
	private RelativeLayout noDataLayout;
	private TextView noDataText;
	private View introView;
	View introShadow;
	private ScrollView canUseScroll,unUseScroll;
	private SlistView unusableDongquanList,unusableJingquanList;
	private SlistView usableDongquanList,usableJingquanList;
	private PopupWindow introPopup;
	private View canUseLine,unUseLine;
	
	private Animation shadowShowAnim; //弹层陰影分层
	Animation shadowDismissAnim;
	/**
	 * Usable coupons that arrived already selected. Whenever a coupon is newly chosen, they are
	 * all appended to seleCouponList again, and each one's selected flag is set by whether its key
	 * matches the chosen coupon's key.
	 */
	private List<OrderRecord2> combinableCoupons;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_select);
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		bindViews();
		loadCoupons();
	}
	
	/**
	 * 控件绑定&设置监听
	 */
	private void bindViews() {
		// Inflated without a parent because it is only ever shown as the content of the
		// PopupWindow built in showIntroPopup.
		introView = LayoutInflater.from(this).inflate(R.layout.popup_coupon_useintro, null);
		canUseTab = (TextView) findViewById(R.id.tv_coupon_can_used);
		canUseTab.setOnClickListener(this); 
		unUseTab = (TextView) findViewById(R.id.tv_coupon_no_can_used);
		unUseTab.setOnClickListener(this);
		canUseLine = findViewById(R.id.view_canuse_line);
		unUseLine = findViewById(R.id.view_unuse_line);
		canUseScroll = (ScrollView) findViewById(R.id.scroll_canused);
		unUseScroll = (ScrollView) findViewById(R.id.scroll_unused);
		backButton = (ImageButton) findViewById(R.id.ib_coupon_sele_back);
		confirmLayout = (LinearLayout) findViewById(R.id.layout_confirm_sele_coupon);
		usableDongquanLayout = (LinearLayout) findViewById(R.id.layout_canuse_dongquan_content);
		usableJingquanLayout = (LinearLayout) findViewById(R.id.layout_canuse_jingquan_content);
		unusableDongquanLayout = (LinearLayout) findViewById(R.id.layout_unused_dongquan_content);
		unusableJingquanLayout = (LinearLayout) findViewById(R.id.layout_unused_jingquan_content);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_coupon_nodata);
		noDataText = (TextView) noDataLayout.findViewById(R.id.tv_nodata_tip);
		useIntroButton = (TextView) findViewById(R.id.tv_coupon_sele_useintro);
		backButton.setOnClickListener(this);
		useIntroButton.setOnClickListener(this);
		//优惠券说明弹层陰影
		introShadow = findViewById(R.id.layout_coupon_intro_shadow);
		introShadow.setOnTouchListener( new ShadowTouchListener() );
		//陰影分层动画
		shadowShowAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_alpha);
	    shadowDismissAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_dismiss_alpha);
		usableDongquanList = (SlistView) findViewById(R.id.list_canuse_dongquan);
		usableJingquanList = (SlistView) findViewById(R.id.list_canuse_jingquan);
		unusableDongquanList = (SlistView) findViewById(R.id.list_unused_dongquan);
		unusableJingquanList = (SlistView) findViewById(R.id.list_unused_jingquan);
		// Only the two usable lists react to taps; the unusable lists are for display only.
		usableDongquanList.setOnItemClickListener(this);
		usableJingquanList.setOnItemClickListener(this);
		usableJingquanList.setFocusable(false);
		usableDongquanList.setFocusable(false);
		unusableDongquanList.setFocusable(false);
		unusableJingquanList.setFocusable(false);
		
		//confirm按钮
		confirmButton = (TextView) findViewById(R.id.tv_confirm_sele_coupon);
		confirmButton.setOnClickListener(this);
	}
	
	/**
	 * 加载已经选择的优惠券
	 */
	private void loadCoupons(){
		//上个页面传过来的参数
		couponEntity = (ItemGroup) getIntent().getExtras().getSerializable("usedCouponEntity");
		// The caller must put a Serializable ItemGroup under usedCouponEntity. If the extras or
		// that entry is missing, the next line throws on a null reference.
		List<OrderRecord2> coupons = couponEntity.getItems();//获取优惠券列表
		
		seleCouponList = new ArrayList<OrderRecord2>(); //最终选中的列表
		usableCoupons = new ArrayList<OrderRecord2>(); //可用优惠券
		unusableCoupons = new ArrayList<OrderRecord2>(); //不可用优惠券
		usableDongquan = new ArrayList<OrderRecord2>();//可用冻券
		usableJingquan = new ArrayList<OrderRecord2>();//可用净券
		unusableDongquan = new ArrayList<OrderRecord2>();//不可用冻券
		unusableJingquan = new ArrayList<OrderRecord2>();//不可用净券
		combinableCoupons = new ArrayList<OrderRecord2>();//可组合现金券
		//优惠券列表信息遍历，区分（可用/不可用/冻券/净券）及可否组合现金券
		for(int i=0; i<coupons.size(); i++){
			OrderRecord2 orderRecord = coupons.get(i);
			if(orderRecord.isCanUsed()){
				// A usable coupon that arrives already selected counts as combinable. It starts in
				// the on state through deleted, the same per-record toggle that onItemClick flips.
				if(orderRecord.isSelected()){//得到可组合现金
					combinableCoupons.add(orderRecord);
					orderRecord.deleted = true;
				}
				usableCoupons.add(orderRecord);//得到可使用优惠券
				// A usable coupon whose type is neither 1 nor 0 is still counted in usableCoupons,
				// but it appears in neither usable list.
				if(orderRecord.getCouponType()==1){//得到可使用冻券
					usableDongquan.add(orderRecord);
				}else if(orderRecord.getCouponType()==0){//得到可使用净券
					usableJingquan.add(orderRecord);
				}
			}else{
				unusableCoupons.add(orderRecord);//不可用优惠券
				if(orderRecord.getCouponType()==1){//得到冻券
					unusableDongquan.add(orderRecord);
				}else if(orderRecord.getCouponType()==0){//得到净券
					unusableJingquan.add(orderRecord);
				}
			}
			
			
		}
		//刷新两个tab的优惠券数量
		canUseTab.setText("可用优惠券(" + usableCoupons.size() + ")");
		// The counts include coupons of every type. For example, 3 usable Dongquan and 2 usable
		// Jingquan show as (5).
		unUseTab.setText("不可用优惠券(" + unusableCoupons.size() + ")");
		
		//默认显示可用优惠券，如果不可用优惠券数量大于0，显示不可用优惠券列表，否则显示没有优惠券界面
		if(usableCoupons.size()>0){
			//设置"确认"按钮可见
			confirmLayout.setVisibility(View.VISIBLE);
			//如果可用冻券数量大于0，则显示可用冻券列表
			if(usableDongquan.size()>0){
				//显示冻券“总”标题
				usableDongquanLayout.setVisibility(View.VISIBLE);
				//显示列表
				usableDongquanAdapter = new CouponAdapter(this, usableDongquan);
				// A list's header layout and adapter are set only when that list has coupons, so
				// an empty section stays hidden as the layout defines it.
				usableDongquanList.setAdapter(usableDongquanAdapter);
			}
			//如果可用净券数量大于0，则显示可用净券列表
			if(usableJingquan.size()>0){
				//显示净券“总”标题
				usableJingquanLayout.setVisibility(View.VISIBLE);
				//显示净券列表
				usableJingquanAdapter = new CouponAdapter(this, usableJingquan);
				usableJingquanList.setAdapter(usableJingquanAdapter);
			}
			
		}else{
			// The usable tab is the one shown first, so with no usable coupons the confirm bar is
			// hidden and the no-data panel appears right away with the matching text.
			confirmLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText("当前无可用优惠券");
		}
		
		// The unusable lists are filled in the same way but never get a confirm bar, because their
		// coupons cannot be chosen.
		if(unusableCoupons.size()>0){
			if(unusableDongquan.size()>0){
				//显示冻券“总”标题
				unusableDongquanLayout.setVisibility(View.VISIBLE);
				//显示列表
				unusableDongquanAdapter = new CouponAdapter(this, unusableDongquan);
				unusableDongquanList.setAdapter(unusableDongquanAdapter);
			}
			if(unusableJingquan.size()>0){
				//显示净券“总”标题
				unusableJingquanLayout.setVisibility(View.VISIBLE);
				//显示净券列表
				unusableJingquanAdapter = new CouponAdapter(this, unusableJingquan);
				unusableJingquanList.setAdapter(unusableJingquanAdapter);
			}
		}else if(usableCoupons.size()>0){
			noDataLayout.setVisibility(View.GONE);
			// This text is prepared for the unusable tab, whose click handler shows noDataLayout
			// when that tab has no coupons.
			noDataText.setText("当前无不可用优惠券");
		}
	}
	
	/**
	 * 陰影点击事件
	 */
	private class ShadowTouchListener implements View.OnTouchListener{
		/**
		 * Consumes every touch while the shadow is visible, so taps do not reach the page
		 * underneath; once the shadow is hidden, touches pass through.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (introShadow.getVisibility() == View.VISIBLE) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * 显示优惠券使用说明
	 */
	private void showIntroPopup(){
		// A new PopupWindow is built on every tap of the intro button and drops down below the
		// title bar.
		introPopup = new PopupWindow(introView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT); 
		// A background drawable is set so that touches outside the popup and the back key can
		// dismiss it.
		introPopup.setBackgroundDrawable(new ColorDrawable());
		introPopup.showAsDropDown(findViewById(R.id.layout_coupon_sele_titlebar));
		introPopup.setOutsideTouchable(true);
		introPopup.setFocusable(true);
		// update applies the outside-touch and focus settings, which are made after showAsDropDown
		// has already displayed the popup.
		introPopup.update();
		// The fade-in starts before the shadow becomes visible, so it appears with the animation
		// rather than all at once.
		introShadow.startAnimation(shadowShowAnim);
		introShadow.setVisibility(View.VISIBLE);
		introPopup.setOnDismissListener(new CouponSeleDismissListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_coupon_sele_back:
				finish();
				break;
			case R.id.tv_coupon_sele_useintro:
				//显示说明界面
				showIntroPopup();
				break;
			// Each tab handler recolours the two tabs and moves the underline, then shows its
			// scroll view or the no-data panel. The confirm bar shows only on the usable tab, and
			// only when it has coupons.
			case R.id.tv_coupon_can_used:
				//显示可用优惠券列表
				canUseTab.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
				unUseTab.setTextColor(getResources().getColor(R.color.gray));
				unUseLine.setVisibility(View.GONE);
				canUseLine.setVisibility(View.VISIBLE);
				if(usableCoupons.size()>0){
					canUseScroll.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
					unUseScroll.setVisibility(View.GONE);
					confirmLayout.setVisibility(View.VISIBLE);
				}else{
					canUseScroll.setVisibility(View.GONE);
					unUseScroll.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					confirmLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.tv_coupon_no_can_used:
				unUseTab.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
				canUseTab.setTextColor(getResources().getColor(R.color.gray));
				unUseLine.setVisibility(View.VISIBLE);
				canUseLine.setVisibility(View.GONE);
				if(unusableCoupons.size()>0){
					canUseScroll.setVisibility(View.GONE);
					unUseScroll.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
					confirmLayout.setVisibility(View.GONE);
				}else{
					canUseScroll.setVisibility(View.GONE);
					unUseScroll.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					confirmLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.tv_confirm_sele_coupon:
				//返回上一层并传值
				if(seleCouponList.size()>0){
					Intent intent = new Intent();
					Bundle b = new Bundle();
					ItemGroup seleItem = new ItemGroup();
					seleItem.setItems(seleCouponList);
					for(int i=0; i<seleCouponList.size(); i++){
						Logger.info("info", "========seleCouponList========"+seleCouponList.get(i).getKey());
					}
					b.putSerializable("SeleCoupon", seleItem);
					intent.putExtras(b);
					// The chosen coupons go back wrapped in a new ItemGroup under SeleCoupon, with
					// result code 500.
					setResult(500,intent);
				}
				finish();
				break;
		}	
	}

	/**
	 * Keeps one choice across the two usable lists. Tapping a Dongquan clears every Jingquan mark
	 * and every other Dongquan mark. Tapping a Jingquan clears every Dongquan mark, and which
	 * Jingquan marks it clears depends on its limitType.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
			case R.id.list_canuse_dongquan: //可使用冻券列表的点击事件
				//处理净券列表中选中优惠券的状态
				if(usableJingquan.size()>0){
					for(int i=0; i<usableJingquan.size(); i++){
						// Choosing a Dongquan unmarks all Jingquan. The adapter is refreshed only
						// when that list has coupons, because its adapter is null otherwise.
						usableJingquan.get(i).deleted = false;
					}
					usableJingquanAdapter.notifyDataSetChanged();
				}
				//处理冻券列表中选中优惠券的状态
				for(int i=0; i<usableDongquan.size(); i++){
					if(i!=position){
						usableDongquan.get(i).deleted = false;
					}
				}
				//清空选中的优惠券列表数据
				seleCouponList.clear();
				// The selection is rebuilt from scratch, so a chosen Dongquan never stays
				// alongside an earlier Jingquan choice.
				OrderRecord2 dongquan = usableDongquan.get(position);
				// Works as a toggle: tapping the Dongquan that is already chosen turns it off.
				dongquan.deleted = !dongquan.deleted;
				CouponAdapter.CouponViewHolder holder = (CouponAdapter.CouponViewHolder) view.getTag();
				ImageView selectTab = holder.selectIcon;
				if(dongquan.deleted){
					dongquan.setSelected(true);
					//是否可组合现金券
					if(combinableCoupons.size()>0){
						//如果可以，则把可组合现金券保存到需传回的列表中,并标记为可组合
						for(int j=0; j<combinableCoupons.size(); j++){
							//是否同一主优惠券下（可组合优惠券属于同一主优惠券）
							if(combinableCoupons.get(j).getKey().equals(dongquan.getKey())){
								combinableCoupons.get(j).setSelected(true);
								seleCouponList.add(combinableCoupons.get(j));
							}else{
								combinableCoupons.get(j).setSelected(false);
								seleCouponList.add(combinableCoupons.get(j));
							}
						}
						// contains stops the tapped coupon from being added twice when it is
						// itself combinable. For example, with combinable coupons A (key k1) and B
						// (key k2), tapping A gives [A selected, B unselected].
						if(!seleCouponList.contains(dongquan)){
							seleCouponList.add(dongquan);
						}
					}else{
						seleCouponList.add(dongquan);
					}
					
					
				}else{
					// On deselect, only combinable coupons sharing the tapped key are added back,
					// marked unselected, so the list does not end up empty when such coupons
					// exist.
					dongquan.setSelected(false);
					//是否可组合现金券
					if(combinableCoupons.size()>0){
						//如果可以，则把可组合现金券保存到需传回的列表中,并标记为不可组合
						for(int j=0; j<combinableCoupons.size(); j++){
							if(combinableCoupons.get(j).getKey().equals(dongquan.getKey())){ 
								combinableCoupons.get(j).setSelected(false);
								seleCouponList.add(combinableCoupons.get(j));
							}
						}
					}
				}
				usableDongquanAdapter.notifyDataSetChanged();
				break;
			case R.id.list_canuse_jingquan: //可使用净券列表的点击事件
				//处理冻券列表中选中优惠券的状态
				if(usableDongquan.size()>0){
					for(int i=0; i<usableDongquan.size(); i++){
						// Choosing any Jingquan unmarks all Dongquan, mirroring the Dongquan case
						// above.
						usableDongquan.get(i).deleted = false;
					}
					usableDongquanAdapter.notifyDataSetChanged();
				}
				//处理净券列表中选中优惠券的状态
				OrderRecord2 jingquan = usableJingquan.get(position);
				// A limitType 0 Jingquan can be combined with other limitType 0 Jingquan. Only
				// limitType 1 marks are cleared, and limitType 1 or Dongquan entries are dropped
				// from the current selection.
				if(jingquan.getLimitType()==0){
					for(int i=0; i<usableJingquan.size(); i++){
						if(usableJingquan.get(i).getLimitType()==1){
							usableJingquan.get(i).deleted = false;
						}
					}
					//去除满减送
					if(seleCouponList!=null&&seleCouponList.size()>0){
						for(int i=0; i<seleCouponList.size(); i++){
							OrderRecord2 sle = seleCouponList.get(i);
							if(sle.getLimitType()==1 || sle.getCouponType()==1){
								seleCouponList.remove(sle);
								// Stepping i back after remove keeps the loop from skipping the
								// element that shifted into slot i.
								i--;
							}
						}
					}
					
				} else if(jingquan.getLimitType()==1){
					for(int i=0; i<usableJingquan.size(); i++){
						if(i!=position){
							usableJingquan.get(i).deleted = false;
						}
					}
					//判断选中的是否满减送，如果是则同时去除其他类现金券或冻券
					seleCouponList.clear();
				}
				
				// Only the tapped record flips here; the loops above left its state alone so this
				// can turn it on or off.
				jingquan.deleted = !jingquan.deleted;
				
				if(jingquan.deleted){
					jingquan.setSelected(true);
						if(combinableCoupons.size()>0){
							//如果可以，则把可组合现金券保存到需传回的列表中,并标记为可组合
							for(int j=0; j<combinableCoupons.size(); j++){
								//是否同一主优惠券下（可组合优惠券属于同一主优惠券）
								if(combinableCoupons.get(j).getKey().equals(jingquan.getKey())){
									combinableCoupons.get(j).setSelected(true);
									seleCouponList.add(combinableCoupons.get(j));
								}else{
									combinableCoupons.get(j).setSelected(false);
									seleCouponList.add(combinableCoupons.get(j));
								}
							}
							if(!seleCouponList.contains(jingquan)){
								seleCouponList.add(jingquan);
							}
						}else{
							seleCouponList.add(jingquan);
						}
				}else{
					jingquan.setSelected(false);
					// Removes the tapped coupon. Each combinable coupon with the same key is
					// removed and appended again, so it stays in the list but now marked
					// unselected.
					seleCouponList.remove(jingquan);
					if(combinableCoupons.size()>0){
						//如果可以，则把可组合现金券保存到需传回的列表中,并标记为不可组合
						for(int j=0; j<combinableCoupons.size(); j++){
							if(combinableCoupons.get(j).getKey().equals(jingquan.getKey())){ 
								combinableCoupons.get(j).setSelected(false);
								seleCouponList.remove(combinableCoupons.get(j));
								seleCouponList.add(combinableCoupons.get(j));
							}
						}
					}
				}
				
				// Only the Jingquan adapter needs refreshing here, because the Dongquan adapter
				// was already notified when its marks were cleared.
				usableJingquanAdapter.notifyDataSetChanged();
				break;
		}
	}

}
