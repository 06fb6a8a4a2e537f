/*
 * Shows a seven-day weather forecast for one city in a ViewPager. The city is the "CityName"
 * preference when "ChangeCity" is true, and the application's located city otherwise.
 * requestWeather posts a "weather" request, and parseWeatherResponse turns items f1 to f7 into
 * VehicleDetail2 records appended to dayWeatherList, storing weather values in that class's
 * unrelated field names. Results reach the UI through handler: success builds the pager adapter
 * and selects page 1, and failure shows the failure layout, whose click clears the list and asks
 * again. updateHeader labels the current page and its two neighbours with day names taken from the
 * same list.
 */
package com.jd.vehicelmanager.carttemp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.ConsigneeAreaActivity;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.AppConfig;
import com.jd.vehicelmanager.bean.VehicleDetail2;
import com.jd.vehicelmanager.cview.LoadingView;
import com.jd.vehicelmanager.cview.WeatherChildFragment;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.PreferencesHelper;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeatherActivity extends FragmentActivity implements View.OnClickListener {

  /** 返回 */
	private ImageView backButton;
	
  private TextView titleView;
	 
  /** 定位标签 */
  private TextView leftTextView, centerTextView, rightTextView;

  /** ViewPager */
  ViewPager viewPager;

  private String cityName;

  private AppConfig appConfig;

	private LoadingView loadingView;

	WeatherActivity.MyPagerAdapter pagerAdapter;

	/** 失败布局 */
	private LinearLayout failureLayout;

  /**
   * MSG_EXTRA is an arg1 flag meaning arg2 holds the page to open; the success message from
   * parsing sets neither, so page 1 opens.
   */
  static final int MSG_WEATHER_OK = 3, MSG_WEATHER_FAILED = 4, MSG_EXTRA = 5;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weather);
    initViews();
    bindListeners();

    // The request runs only here and on a failure-layout click.
    requestWeather();
  }

  private void initViews() {
		leftTextView = (TextView) findViewById(R.id.left);
		centerTextView = (TextView) findViewById(R.id.center);
		rightTextView = (TextView) findViewById(R.id.right);
		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		PreferencesHelper prefs =
				new PreferencesHelper(getApplicationContext(),
						"cityConfig");
		
		boolean hasChanged = false;
		hasChanged = prefs.getBoolean("ChangeCity", hasChanged);
		
		if (hasChanged) {
			
			// "北京市" is used only when the city is marked as changed but no name was stored.
			cityName = prefs.getString("CityName", "北京市");
		}else{
			
			cityName = VMApplication.instance.location.getCityName();
		}
		
		titleView.setText(cityName);
		loadingView = (LoadingView) findViewById(R.id.loading);
		failureLayout = (LinearLayout) findViewById(R.id.layout_vadd_loading_failure);
		failureLayout.setOnClickListener(this);
    viewPager = (ViewPager) findViewById(R.id.pager);
  }

  private void bindListeners() {
		// Only the back button is wired here; the failure layout gets its listener in initViews.
		backButton.setOnClickListener(this);
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        finish();
        break;

      case R.id.area:
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
          startActivityForResult(new Intent(getApplicationContext(), ConsigneeAreaActivity.class), 0);
        } else {
          ToastUtil.showToast(getApplicationContext(), "网络出错，请检查网络配置！");
        }
        break;

      case R.id.layout_vadd_loading_failure:
        // Parsing appends to the list, so without clearing it a retry would double it to 14
        // entries.
        dayWeatherList.clear();
        requestWeather();
        break;
    }
  }

  /** 请求天气数据 */
  private void requestWeather() {
    RequestParams params = new RequestParams();
		try {
			JSONObject calcRouteArray = new JSONObject();

			calcRouteArray.put("from", "10");
			
			calcRouteArray.put("area", cityName);

			params.put("body", calcRouteArray.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
    params.put("functionId", "weather");
    RequestHelper.postWithUserAgentCallback(this, "http://gateway.example/client", params,
        new AjaxResponseCallback(this) {

          @Override
          public void onJSONCallBack(JSONObject responseObject) {
            parseWeatherResponse(responseObject);
          }
        });
  }

  private List<VehicleDetail2> dayWeatherList = new ArrayList<VehicleDetail2>();

  /** 解析一周的天气数据 */
  void parseWeatherResponse(JSONObject responseObject) {
    String code;
    try {
      code = responseObject.getString("code");
      // data is read as text and parsed again below with new JSONObject.
      String data = responseObject.isNull("data") ? null : responseObject.getString("data");
      if ("0".equals(code) && data != null) {

        // 得到body
        JSONObject object = new JSONObject(data);
        object = object.getJSONObject("showapi_res_body");
        // 得到当天的日期
        String ymd = object.getString("time").substring(0, 8);
        // i runs from 1 to 7 over keys f1 to f7; a missing key throws and leads to
        // MSG_WEATHER_FAILED.
        for (int i = 1; i < 8; i++) {
          VehicleDetail2 calendar = new VehicleDetail2();
          JSONObject weatherData = object.getJSONObject("f" + i);
          // 接口要传进来的，直接赋值
          String day = weatherData.isNull("day") ? null : weatherData.getString("day");
          calendar.setRegisterDate(day);
					if (day != null) {
						// Only the item dated today gets air quality, read from
						// now.aqiDetail.quality into ownerName.
						if (day.equals(ymd)) {
							// 获取Now里面的东西，今天的数据
							JSONObject nowjson = object.getJSONObject("now");
							if (nowjson != null) {
								// 提取空气质量
								JSONObject aqi = nowjson.getJSONObject("aqiDetail");
								calendar.setOwnerName(aqi.getString("quality"));
							}
						}
					}
          // 温度
          calendar.setColor(weatherData.isNull("day_air_temperature") ? null
              : weatherData.getString("day_air_temperature"));
          // 天气
          calendar.setCode(weatherData.isNull("day_weather") ? null : weatherData
              .getString("day_weather"));
          // 风力等级
          calendar.setSeries(weatherData.isNull("day_wind_power") ? null : weatherData
              .getString("day_wind_power"));
          // 风力等级（晚上）
          calendar.setModel(weatherData.isNull("night_wind_power") ? null : weatherData
              .getString("night_wind_power"));
					// 生活指数
					JSONObject index = weatherData.getJSONObject("index");
          // 洗车指数（名称）
          String wash_car = index.isNull("wash_car") ? null : index.getString("wash_car");// 得到洗车指数那一个数据
					if(wash_car!=null){
						// wash_car is itself JSON text; its title becomes the record's name.
						JSONObject washjson = new JSONObject(wash_car);
						calendar.setName(washjson.isNull("title") ? null : washjson.getString("title"));
					}
          // 温度（晚上）
          calendar.setEngineNo(weatherData.isNull("night_air_temperature") ? null : weatherData
							.getString("night_air_temperature"));
          // 天气（晚上）
          calendar.setBrand(weatherData.isNull("night_weather") ? null : weatherData
              .getString("night_weather"));
          // A missing weekday defaults to 1, which weekdayName shows as Monday.
          calendar.setSeatCount(weatherData.isNull("weekday") ? 1 : weatherData.getInt("weekday"));
          dayWeatherList.add(calendar);
        }
        Message msg = handler.obtainMessage();
        msg.what = MSG_WEATHER_OK;
        msg.sendToTarget();
      } else {
        handler.obtainMessage(MSG_WEATHER_FAILED).sendToTarget();
      }
    } catch (Exception e) {
      // A parse exception shows the failure layout.
      e.printStackTrace();
      handler.obtainMessage(MSG_WEATHER_FAILED).sendToTarget();
    }
  }

  /** Handler */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_WEATHER_OK:
          failureLayout.setVisibility(View.GONE);
          pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
          viewPager.setAdapter(pagerAdapter);
          viewPager.setOnPageChangeListener(new PageChangeListener());
          // Page 1 is the second item, f2.
          int index = 1;
          if (msg.arg1 == MSG_EXTRA) {
            index = msg.arg2;
          }
          viewPager.setCurrentItem(index);
          // Called directly so the header matches the first page shown.
          updateHeader(index);
          break;

        case MSG_WEATHER_FAILED:
          failureLayout.setVisibility(View.VISIBLE);
          break;
      }
    };
  };

  class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
      updateHeader(position);
    }

  }

  /**
   * Precondition: position is a valid index into a non-empty list. The left label is hidden on the
   * first page and the right label on the last, so at position 1 of 7 left shows item 0, right
   * item 2 and center item 1 with its date.
   */
  final void updateHeader(int position) {
    if (position == 0) {
      leftTextView.setVisibility(View.INVISIBLE);
    } else {
      VehicleDetail2 vo = dayWeatherList.get(position - 1);
      leftTextView.setVisibility(View.VISIBLE);
      leftTextView.setText(formatDayLabel(vo));
    }
    if (position == dayWeatherList.size() - 1) {
      rightTextView.setVisibility(View.INVISIBLE);
    } else {
      VehicleDetail2 vo = dayWeatherList.get(position + 1);
      rightTextView.setText(formatDayLabel(vo));
      rightTextView.setVisibility(View.VISIBLE);
    }
    VehicleDetail2 vo = dayWeatherList.get(position);
    centerTextView.setText(formatDayLabel(vo) + "\n" + formatDate(vo.getRegisterDate()));
  }

  /** 日期处理 */
  public static String formatDate(String yyyyMMdd) {
    SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
    Date date = format1.parse(yyyyMMdd, new ParsePosition(0));
    format1 = new SimpleDateFormat("yyyy/MM/dd");
    return format1.format(date);
  }

  public static String formatDayLabel(VehicleDetail2 vo) {
    // Subtracts the two dates as yyyyMMdd integers, so a day ending in 15 minus today ending in 14
    // gives 1 and the label "明天"; any delta other than -1, 0 or 1 keeps the weekday name.
    int delta = Integer.valueOf(vo.getRegisterDate()) - Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    String result = weekdayName(vo.getSeatCount());
    if (delta == 0) {
      result = "今天";
    } else if (delta == 1) {
      result = "明天";
    } else if (delta == -1) {
      result = "昨天";
    }
    return result;
  }

  /** 星期 */
  public static String weekdayName(int weekd) {
    String result = "";
    switch (weekd) {
      case 1:
        result = "星期一";
        break;
      case 2:
        result = "星期二";
        break;
      case 3:
        result = "星期三";
        break;
      case 4:
        result = "星期四";
        break;
      case 5:
        result = "星期五";
        break;
      case 6:
        result = "星期六";
        break;
      case 7:
        result = "星期日";
        break;
      default:
        result = "星期日";
        break;
    }
    return result;
  }

  /**
   * Keyed by position as text and kept for the activity's lifetime, so each position's fragment is
   * created once with that position's record.
   */
  private Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

  public class MyPagerAdapter extends FragmentPagerAdapter {
    FragmentManager fragmentManager;

    public MyPagerAdapter(FragmentManager fm) {
      super(fm);
      this.fragmentManager = fm;
    }

    public CharSequence getPageTitle(int position) {
      VehicleDetail2 calendar = dayWeatherList.get(position);
      // The title is the weekday number as text.
      return calendar != null ? calendar.getSeatCount() + "" : "";
    }

    @Override
    public int getCount() {
      return dayWeatherList.size();
    }

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
     * position yet.
     */
    public Fragment getItem(int position) {
      Fragment result = null;
      String key = String.valueOf(position);
      if (fragmentCache.containsKey(key)) {
        result = fragmentCache.get(key);
      } else {

        WeatherChildFragment weatherChild = new WeatherChildFragment();
        weatherChild.setDayWeather(dayWeatherList.get(position));
        fragmentCache.put(key, weatherChild);
        result = weatherChild;
      }
      return result;
    }
  }

}
