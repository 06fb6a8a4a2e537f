/*
 * Shows a grid of service categories taken from the "MoreService" CategoryGroup argument and
 * starts SubServiceListNewActivity for the tapped one. onCreateView inflates the grid and
 * registers the click listener. onActivityCreated then builds the image options before loading,
 * because the adapter is handed those options when it is created.
 */
package com.jd.vehicelmanager.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.SubServiceListNewActivity;
import com.jd.vehicelmanager.adapter.ServiceGridAdapter2;
import com.jd.vehicelmanager.bean.CarInfo;
import com.jd.vehicelmanager.bean.CategoryGroup;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.List;

public class AllServiceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private GridView serviceGrid;
	private ServiceGridAdapter2 serviceAdapter;
	private List<CarInfo> serviceCategories;
	private CategoryGroup moreService;
	private DisplayImageOptions displayOptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.fragment_all_service_list, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Options must exist before loadServices, which passes displayOptions into the adapter;
		// the reverse order would hand it a null displayOptions.
		initImageOptions();
		loadServices();
	}

	private void initViews(View rootView) {
		serviceGrid = (GridView) rootView.findViewById(R.id.grid_all_servicer);
		serviceGrid.setOnItemClickListener(this);
	}

	private void loadServices() {
		// If the arguments Bundle or its "MoreService" entry is missing, a NullPointerException
		// follows here or on the next line.
		moreService = (CategoryGroup) getArguments().getSerializable("MoreService");
		serviceCategories = moreService.getCategories();
		// Removes, in place on the argument's own list, every category named "装行车记录仪". After
		// remove(i) the next item shifts into slot i, and i-- makes sure it is checked too: [A, X,
		// X, B] ends as [A, B].
		for (int i = 0; i < serviceCategories.size(); i++) {
			if("装行车记录仪".equals(serviceCategories.get(i).getName())){
				serviceCategories.remove(i);
				i--;
			}
		}
		serviceAdapter=new ServiceGridAdapter2(getActivity(),serviceCategories, displayOptions);
		serviceGrid.setAdapter(serviceAdapter);
	}
	
    private void initImageOptions() {
        // 初始化图片加载对象
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.default_store_list_icon) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_store_list_icon)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_store_list_icon) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
                .build();

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(NetworkUtil.isNetworkAvailable(getActivity())){
            // position indexes serviceCategories directly, which is the same filtered list the
            // adapter shows.
            CarInfo serviceBean=serviceCategories.get(position);
            Intent intent = new Intent(getActivity(), SubServiceListNewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("CatName", serviceBean.getName());
            // The category's getPrice value is what is sent as the "CatId" long.
            bundle.putLong("CatId", serviceBean.getPrice());
            intent.putExtras(bundle);
            startActivity(intent);	
		}else{
			ToastUtil.showToast(getActivity(), "网络出错，请检查网络配置！");
		}
	
	}

}
