// Replacement for the AndroidPicker library (not served by any registry here): AddressPicker, province, city and
// county wheels in a popup, each following the one before it; submit hands the chosen three to the
// OnAddressPickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends ConfirmPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final ArrayList<Province> provinces;
    private boolean hideProvince;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    @Override
    void addWheels(LinearLayout row) {
        provinceWheel = addWheel(row);
        cityWheel = addWheel(row);
        countyWheel = addWheel(row);
        if (hideProvince) {
            provinceWheel.setVisibility(View.GONE);
        }
        setValues(provinceWheel, names(provinces), 0);
        showCities();
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCounties();
            }
        });
    }

    private void showCities() {
        setValues(cityWheel, names(cities()), 0);
        showCounties();
    }

    private void showCounties() {
        setValues(countyWheel, names(counties()), 0);
    }

    private List<City> cities() {
        if (provinces.isEmpty()) {
            return new ArrayList<>();
        }
        return provinces.get(provinceWheel.getValue()).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        if (cities.isEmpty()) {
            return new ArrayList<>();
        }
        return cities.get(cityWheel.getValue()).getCounties();
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName() == null ? "" : area.getAreaName());
        }
        return names;
    }

    @Override
    void onSubmit() {
        List<County> counties = counties();
        if (onAddressPickListener == null || counties.isEmpty()) {
            return;
        }
        onAddressPickListener.onAddressPicked(provinces.get(provinceWheel.getValue()),
                cities().get(cityWheel.getValue()), counties.get(countyWheel.getValue()));
    }
}
