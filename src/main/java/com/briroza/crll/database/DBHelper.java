/*
 * Keeps an OrmLite-backed SQLite database named "greentown.db" at schema version 2, with one table
 * mapped from CityInfo. onCreate builds that table, onUpgrade drops and rebuilds it (losing its
 * rows), and deleteCityInfoTable empties it.
 */
package com.briroza.crll.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.briroza.crll.entity.CityInfo;
import com.movitech.library.utils.LogUtils;

import java.sql.SQLException;

/**
 * @ClassName: DBHelper.java
 * @Description:  集成OrmLiteSqliteOpenHelper，用于管理数据库的创建，更新
 *
 */
public class DBHelper extends OrmLiteSqliteOpenHelper{
	
	private static final String TAG = "DBHelper";
	
	/**
	 * One shared helper, built on the first getInstances call and then reused for every later
	 * call.
	 */
	private static DBHelper INSTACES;

	public static DBHelper getInstances(Context context){
		if(INSTACES==null){
			INSTACES=new DBHelper(context);
		}
		return INSTACES;
	}
	
    public  DBHelper(Context context) {
        // Raising this version above 2 makes onUpgrade run on devices that already have the
        // database.
        super(context, "greentown.db", null, 2);
        LogUtils.d("DBHelper DBHelper");
    }
    
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        //创建CityInfo数据库表
    	LogUtils.d("DBHelper onCreate");
    	try {
    		TableUtils.createTable(connectionSource, CityInfo.class);
		} catch (SQLException e) {
			// ignore exception
		}
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        //删除旧表后重新创建
    	LogUtils.d("DBHelper onUpgrade");
    	try {
    		// The true flag ignores errors from a missing table; every stored row is lost before
    		// onCreate recreates it empty.
    		TableUtils.dropTable(connectionSource, CityInfo.class, true);
            this.onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    public void deleteCityInfoTable(){
    	try {
			// Deletes all rows but keeps the table itself.
			TableUtils.clearTable(this.getConnectionSource(), CityInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
}
