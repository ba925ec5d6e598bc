/*
 * Caches city records in a local ORMLite table and keeps the user's chosen city as JSON in shared
 * preferences. init must run first: it stores the Context in a static field and fetches the DAO.
 * Every method that touches the table uses cityInfoDao directly. Insertion stamps each record with
 * an index title so that getCityForTitle can return one letter group at a time.
 */
package com.briroza.crll.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.briroza.crll.database.DBHelper;
import com.briroza.crll.entity.CityInfo;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.SPUtils;

import java.sql.SQLException;
import java.util.List;

public class CityManager {

    /**
     * Created lazily by getInstance; the DAO and Context live in static fields, so all callers
     * share them.
     */
    private static CityManager INSTANCE = null;

    /**
     * Fetches the DAO only while it is still null, so repeated init calls reuse it; on
     * SQLException it stays null and a later init call tries again.
     */
    private void initDB() {
        if (cityInfoDao == null) {
            try {
                cityInfoDao = DBHelper.getInstances(context).getDao(CityInfo.class);
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtils.e("CityManager " + e.getMessage());
            }
        }
    }

    public static CityManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CityManager();
        }
        return INSTANCE;
    }

    private static Dao<CityInfo, Integer> cityInfoDao;
    private static Context context;

    private static final String CURRENT_CITY = "current_city";

    public void init(Context context) {
        // Writes the static field, so the latest Context passed in replaces any earlier one for
        // every caller.
        this.context = context;
        initDB();
    }

    /**
     * 插入 CItyInfo 数据
     *
     * @param title     A - Z 不同的索引
     */
    public void insertCItyInfo(List<CityInfo> cityInfos, String title) {
        // Each record's title is overwritten before createOrUpdate inserts it or updates it by id;
        // an exception stops the loop, and records already written stay in the table.
        try {
            for (CityInfo cityInfo : cityInfos) {
                cityInfo.setTitle(title);
                cityInfoDao.createOrUpdate(cityInfo);
            }
        } catch (Exception e) {
            LogUtils.e("insertCItyInfo " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 删除城市信息表
     */
    public void deleteCityInfoTable() {
        // Only the table is dropped; the cached DAO object is kept and reused on later calls.
        DBHelper.getInstances(context).deleteCityInfoTable();
    }

    /**
     * 根据 索引查询 同一title下的 城市列表 A - Z
     */
    public List<CityInfo> getCityForTitle(String title) {
        // Matches the title column exactly, for example "B" returns only rows stamped "B" by
        // insertCItyInfo; returns null if the query throws.
        QueryBuilder<CityInfo, Integer> qb = cityInfoDao.queryBuilder();
        List<CityInfo> cityInfoList = null;
        Where<CityInfo, Integer> where;
        try {
            where = qb.where();
            where.eq("title", title);
            cityInfoList = where.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityInfoList;
    }

    /**
     * 根据城市名查询城市信息
     */
    public CityInfo getCityInfoForName(String name) {
        QueryBuilder<CityInfo, Integer> qb = cityInfoDao.queryBuilder();
        List<CityInfo> cityInfoList = null;
        Where<CityInfo, Integer> where;
        try {
            where = qb.where();
            where.eq("name", name);
            cityInfoList = where.query();
            // With several rows of the same name the first one returned wins; with none, get(0)
            // throws and the catch makes the method return null.
            return cityInfoList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询所有的城市
     */
    public List<CityInfo> getAllCity() {
        QueryBuilder<CityInfo, Integer> qb = cityInfoDao.queryBuilder();
        List<CityInfo> cityInfoList = null;
        try {
            // Returns every row unfiltered, or null when the query throws SQLException.
            cityInfoList = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cityInfoList;
    }

    /**
     * 设置选中 城市信息
     */
    public void setCurrentCity(CityInfo cityInfo) {
        Gson gson = new Gson();
        String currentci = gson.toJson(cityInfo, CityInfo.class);
        LogUtils.d("setCurrentCity " + currentci);
        SPUtils.put(context, CURRENT_CITY, currentci);
    }

    /**
     * 获取当前选中城市
     */
    public CityInfo getCurrentCity() {
        String currentci = (String) SPUtils.get(context, CURRENT_CITY, "");
        LogUtils.d("getCurrentCity " + currentci);
        // The empty default means no city was ever saved; JSON that fails to parse also yields
        // null through the catch.
        if (TextUtils.isEmpty(currentci)) return null;
        try {
            Gson gson = new Gson();
            CityInfo cityInfo = gson.fromJson(currentci, CityInfo.class);
            return cityInfo;
        } catch (Exception e) {
            return null;
        }
    }
}
