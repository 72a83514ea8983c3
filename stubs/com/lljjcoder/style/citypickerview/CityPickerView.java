// Stands in for citypickerview's CityPickerView: a province/city/district picker over city_data.json beside this class.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CityPickerView {
    private Context context;
    private List<ProvinceBean> provinces;
    private CityConfig config;
    private OnCityItemClickListener listener;

    /** Loads the data file; the context shows the dialog later. */
    public void init(Context context) {
        this.context = context;
        // Reads city_data.json from the classpath beside this class, while citypickerview parses
        // the data file it ships in the app's assets.
        try (InputStreamReader reader = new InputStreamReader(
                CityPickerView.class.getResourceAsStream("city_data.json"), StandardCharsets.UTF_8)) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {}.getType());
        } catch (Exception e) {
            throw new IllegalStateException("city_data.json", e);
        }
    }

    /**
     * The config is only stored and never read in this stub, unlike citypickerview, where it sets
     * how the picker looks and how many levels it offers.
     */
    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Three lists side by side; a pick in one list refills the next ones with their first entry chosen. */
    public void showCityPicker() {
        // This stub opens an AlertDialog of three plain lists, unlike citypickerview, which shows
        // wheel columns in a popup window.
        final ListView provinceList = column();
        final ListView cityList = column();
        final ListView districtList = column();
        LinearLayout row = new LinearLayout(context);
        int height = (int) (240 * context.getResources().getDisplayMetrics().density);
        for (ListView list : new ListView[]{provinceList, cityList, districtList}) {
            row.addView(list, new LinearLayout.LayoutParams(0, height, 1));
        }
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                fill(cityList, provinces.get(position).getCityList());
                fill(districtList, provinces.get(position).getCityList().get(0).getDistrictList());
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                fill(districtList, ((CityBean) parent.getItemAtPosition(position)).getDistrictList());
            }
        });
        fill(provinceList, provinces);
        fill(cityList, provinces.get(0).getCityList());
        fill(districtList, provinces.get(0).getCityList().get(0).getDistrictList());

        new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelected((ProvinceBean) checked(provinceList), (CityBean) checked(cityList),
                                    (DistrictBean) checked(districtList));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
    }

    private ListView column() {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return list;
    }

    private <T> void fill(ListView list, List<T> items) {
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, items));
        list.setItemChecked(0, true);
    }

    private static Object checked(ListView list) {
        return list.getItemAtPosition(list.getCheckedItemPosition());
    }
}
