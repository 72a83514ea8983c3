/*
 * Provides a form for creating or editing a delivery address and sending it to the server.
 * initVariables takes an existing address from the "modifyaddress" extra. When that map is
 * non-empty, initViews prefills the fields, shows the delete row and sets the default switch;
 * otherwise the form starts blank. Province, city and area come from the map or the CityPickerView
 * wheel and are held in separate fields, while type mirrors the switch. Saving validates the
 * visible fields and posts them, plus id when editing, to "addANDmodify_address"; deleting
 * confirms in a dialog, posts the id to "delect_address", and handles the response the same way.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.MyApplication;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.MessageEvent;
import com.synerel.housekeeper.yhdd.bean.URLData;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.PreferencesUtils;
import com.synerel.housekeeper.yhdd.utils.SerializableMap;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.yhdd.widgets.dialog.AlertDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewReceiptaddressActivity extends BaseActivity{
	/**
	 * Existing address keyed by the server's field names (id, linkman, tel, province, city, area,
	 * address, isdefault). It stays empty for a new address, and its size decides whether id is
	 * sent.
	 */
	private HashMap<String, String> map=new HashMap<>();
	/**
	 * The isdefault value sent to the server: 1 when the default switch is on, 0 when it is off.
	 */
	private int type=0;
	private EditText goodsreceipt_name,goodsreceipt_phone,goodsreceipt_detailedaddress;
	private TextView goodsreceipt_province;
	private LinearLayout checkbox_adder,li_delectadress;
	private Switch addressSwitch;
	private RelativeLayout re_province;
	/**
	 * Set from the edited map or from a picker selection; for a new address they stay null until
	 * the picker is used.
	 */
	private String strprovince,strcity,area;
	CityPickerView mPicker=new CityPickerView();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
		setContentView(R.layout.activity_new_receiptaddress);
		setTitleShow("新建地址");
		setRightBtnShow("保存");
		head_btn_right.setTextColor(getResources().getColor(R.color.white));
        //预先加载仿iOS滚轮实现的全部数据
        mPicker.init(this);
	}

	/***
	 * 初始化变量
	 */
	@Override
	protected void initVariables() {
		super.initVariables();
		if(getIntent().hasExtra("modifyaddress")){
			// Only the map is taken from the extra; its keys are read later in initViews,
			// PreservationData and delectData.
			SerializableMap bundlemap =(SerializableMap)getIntent().getExtras().get("modifyaddress");
			map=bundlemap.getHashMap();
		}
	}

	/***
	 * 绑定布局
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		goodsreceipt_name=findViewById(R.id.goodsreceipt_name);
		goodsreceipt_phone=findViewById(R.id.goodsreceipt_phone);
		goodsreceipt_province=findViewById(R.id.goodsreceipt_province);
		goodsreceipt_detailedaddress=findViewById(R.id.goodsreceipt_detailedaddress);
		checkbox_adder=findViewById(R.id.checkbox_adder);
		addressSwitch = findViewById(R.id.address_switch);
		re_province = findViewById(R.id.re_province);
		li_delectadress=findViewById(R.id.li_delectadress);
		li_delectadress.setVisibility(View.GONE);
		// Caps the contact name at 10 characters and the detailed address at 50.
		goodsreceipt_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		goodsreceipt_detailedaddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		re_province.setOnClickListener(this);
		head_btn_right.setOnClickListener(this);
		checkbox_adder.setOnClickListener(this);
		li_delectadress.setOnClickListener(this);
		// A non-empty map means edit mode. The region text joins the three parts with no
		// separator, so province A, city B and area C show as ABC.
		if(map!=null&&map.size()>0){
			li_delectadress.setVisibility(View.VISIBLE);
			goodsreceipt_name.setText(map.get("linkman"));
			goodsreceipt_phone.setText(map.get("tel"));
			goodsreceipt_province.setText(map.get("province")+map.get("city")+map.get("area"));
			goodsreceipt_detailedaddress.setText(map.get("address"));
			strprovince=map.get("province");
			strcity=map.get("city");
			area=map.get("area");
			// Only the exact string "1" counts as default; null or any other value leaves the
			// switch off and type at 0.
			if("1".equals(map.get("isdefault"))){
				addressSwitch.setChecked(true);
				type=1;
			}else{
				addressSwitch.setChecked(false);
				type=0;
			}
		}

		// The listener is attached after the prefill, so setChecked above does not fire it; that
		// is why type is set directly there.
		addressSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					type=1;
				}else {
					type=0;
				}
			}
		});

	}
	

	
	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, and then the view id selects the action.
		super.onClick(v);
		switch (v.getId()) {
		//删除收货地址
		case R.id.li_delectadress:
			DelectDialog();
			break;
		//确定
		case R.id.head_btn_right:
			// Nothing is sent unless every required field passes CheckInfo.
			if(CheckInfo()){
				PreservationData();
			}
			break;
			case R.id.re_province:

				re_province.setFocusable(true);
				// Hides the soft keyboard so it does not cover the wheel picker.
				HelpClass.hideSoftKeyboard(NewReceiptaddressActivity.this);

				//通过自定义的builder初始化滚轮
				CityConfig cityConfig =new CityConfig.Builder().build();
				// A default CityConfig and a fresh listener are applied to the same picker
				// instance on every tap.
				mPicker.setConfig(cityConfig);

				mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
					// A selection overwrites the three stored parts and the displayed text
					// together, so the values sent on save match what is shown.
					@Override
					public void onSelected( ProvinceBean province,  CityBean city,  DistrictBean district) {
						//返回结果
						//  ProvinceBean 为省份Bean
						//  CityBean     为城市Bean
						// DistrictBean       为区县Bean

						strprovince=province.getName();
						strcity=city.getName();
						area=district.getName();
						goodsreceipt_province.setText(province.getName() + city.getName() + district.getName());

					}

					@Override
					public void onCancel() {
						ToastUtils.showLongToast(NewReceiptaddressActivity.this, "已取消");
					}
				});
				//显示

				mPicker.showCityPicker();

			break;
		default:
			break;
		}
	}

	/*
	 * 判断各项是否填写正确
	 */
	private boolean CheckInfo() {
		// Checks run in the order name, phone, region, detailed address. The first empty field
		// gets its own toast and stops the rest. Values are trimmed, so input made only of
		// whitespace counts as empty.
		String str_name=goodsreceipt_name.getText().toString().trim();
		String str_phone=goodsreceipt_phone.getText().toString().trim();
		String str_province=goodsreceipt_province.getText().toString().trim();
		String str_detailedaddress=goodsreceipt_detailedaddress.getText().toString().trim();
		if(TextUtils.isEmpty(str_name)){
			ToastUtil.showShort(this, "姓名不能为空");
			return false;
		}
		if(TextUtils.isEmpty(str_phone)){
			ToastUtil.showShort(this, "电话不能为空");
			return false;
		}
		if(TextUtils.isEmpty(str_province)){
			ToastUtil.showShort(this, "省，市，区不能为空");
			return false;
		}
		if(TextUtils.isEmpty(str_detailedaddress)){
			ToastUtil.showShort(this, "详细地址不能为空");
			return false;
		}
		return true;
	}

	/***
	 * 保存数据
	 */
	private void PreservationData() {
		URLData urlData = UrlConfigManager.getURLData(this, "addANDmodify_address");
		RequestParams params = new RequestParams();
		// id is sent only when editing; without it, the same endpoint receives the fields of a new
		// address.
		if(map.size()>0){
			params.addBodyParameter("id",map.get("id"));
		}
		params.addBodyParameter("tel",goodsreceipt_phone.getText().toString().trim());
		params.addBodyParameter("linkman",goodsreceipt_name.getText().toString().trim());
		params.addBodyParameter("address",goodsreceipt_detailedaddress.getText().toString().trim());
		params.addBodyParameter("province",strprovince);
		params.addBodyParameter("city",strcity);
		params.addBodyParameter("area",area);
		// type is sent as the text "1" or "0".
		params.addBodyParameter("isdefault",type+"");

		HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(Exception error, String msg) {
				ToastUtil.showShort(NewReceiptaddressActivity.this, "网络异常，请稍后尝试");
			}
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Result 0 is success: the method posts MessageEvent(4) to EventBus
					// subscribers, shows the server's msg and closes the screen.
					if (jsonObject.optInt("result") == 0) {
						EventBus.getDefault().post(new MessageEvent(4));
						ToastUtil.showShort(NewReceiptaddressActivity.this,  jsonObject.getString("msg"));
						NewReceiptaddressActivity.this.finish();
					} else {
						// Result 97 calls HelpInfo.tosumbitData with 2 and the stored cardno and
						// cardpwd preferences, which default to empty strings when absent. Any
						// other result just shows the server's msg.
						if(jsonObject.optInt("result") == 97){
							String cardno = PreferencesUtils.getString(NewReceiptaddressActivity.this, "cardno", "");
							String cardpwd = PreferencesUtils.getString(NewReceiptaddressActivity.this, "cardpwd", "");
							HelpInfo.tosumbitData(NewReceiptaddressActivity.this, 2, cardno, cardpwd);
						}else{
							ToastUtil.showShort(NewReceiptaddressActivity.this,  jsonObject.getString("msg"));
						}
					}
				} catch (JSONException e) {
					// A response that is not JSON, or that lacks msg, is only printed as a stack
					// trace, and no toast appears.
					e.printStackTrace();
				}
			}
		});
	}
	protected void DelectDialog() {
		// Only the positive button deletes; the negative button's handler does nothing.
		new AlertDialog(this).builder()
				.setTitle("温馨提示").setMsg("确定要删除此收货地址吗？")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delectData();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	private void delectData(){
		URLData urlData = UrlConfigManager.getURLData(this, "delect_address");
		RequestParams params = new RequestParams();
		// Relies on an id in map, which exists only in edit mode, the only case where the delete
		// row is visible.
		params.addBodyParameter("id",map.get("id"));
		HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(Exception error, String msg) {
				ToastUtil.showShort(NewReceiptaddressActivity.this, "网络异常，请稍后尝试");
			}
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Handles the result the same way as PreservationData: 0 posts MessageEvent(4)
					// and closes, 97 calls tosumbitData with the stored cardno and cardpwd, and
					// any other result shows msg.
					if (jsonObject.optInt("result") == 0) {
						EventBus.getDefault().post(new MessageEvent(4));
						ToastUtil.showShort(NewReceiptaddressActivity.this,  jsonObject.getString("msg"));
						NewReceiptaddressActivity.this.finish();
					} else {
						if(jsonObject.optInt("result") == 97){
							String cardno = PreferencesUtils.getString(NewReceiptaddressActivity.this, "cardno", "");
							String cardpwd = PreferencesUtils.getString(NewReceiptaddressActivity.this, "cardpwd", "");
							HelpInfo.tosumbitData(NewReceiptaddressActivity.this, 2, cardno, cardpwd);
						}else{
							ToastUtil.showShort(NewReceiptaddressActivity.this,  jsonObject.getString("msg"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}


	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the MyApplication.addActivity call in onCreate.
		MyApplication.removeActivity(this);
	}
}
