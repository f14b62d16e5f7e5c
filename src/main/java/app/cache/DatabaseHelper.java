/*
 * Creates and opens the local SQLite database file at schema version 1, holding two upload tables
 * and a search history table. SQLiteOpenHelper calls onCreate on first open and onUpgrade when the
 * version given to its constructor rises.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{

	private Context context;

	public DatabaseHelper(Context context)
	{
		// Raising this version number is what makes SQLiteOpenHelper call onUpgrade on existing
		// installs.
		super(context, "yayixuetang.db", null, 1);
		this.context = context;
	}

	/**
	 * 添加 t_resuamable_upload 表
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase)
	{
		sqLiteDatabase.execSQL("create table t_resuamable_upload ( id integer primary key autoincrement, user_id text,"
				+ "title text , is_sync text, video_duration text,add_time text,spare_first text, spare_second text, spare_third text)");

		sqLiteDatabase.execSQL(
				"create table t_resuamable_upload_file ( id integer primary key autoincrement, task_id text , "
						+ "local_file_path text , oss_save_file_path text,is_upload text,"
						+ "spare_first text, spare_second text, spare_third text)");

		//搜索历史记录
		sqLiteDatabase.execSQL("create table t_search_history(id integer primary key autoincrement, " +
				" userID integer, " +
				" type integer, " +
				" keyWords text )");
		// Passing 1 for both versions makes the loop in onUpgrade run zero times on a fresh
		// install.
		onUpgrade(sqLiteDatabase, 1, 1);
	}


	/**
	 * 逐个版本升级，目前没有需要执行的升级步骤
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
	{
		// Walks one version at a time from oldVersion to newVersion - 1; an upgrade from 1 to 3
		// would visit 1 and then 2, and the body is empty.
		for (int i = oldVersion; i < newVersion; i++) {
		}

	}
}
