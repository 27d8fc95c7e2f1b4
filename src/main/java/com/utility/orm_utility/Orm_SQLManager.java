/*
 * Static helpers that run ORMLite operations against the table mapped to a given class. Each call
 * gets a RuntimeExceptionDao through databaseManager.getHelper(context), builds a query, update or
 * delete with eq, in or notIn conditions, and runs it at once; no state is kept between calls.
 * Most methods catch every exception, print its stack trace and return a fallback: null for reads,
 * 0 for updates, -1 for insertIntoTable. The getSaved helpers read a whole table and return its
 * first row, and callers cast the Object results back to lists.
 */
package com.utility.orm_utility;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;

import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.GuestTryingObject;
import com.calnovel.dto.NewAddTryingObject;
import com.calnovel.dto.PodkastData;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class Orm_SQLManager {
	/**
	 * Returns the row count reported by createOrUpdate, not a generated id.
	 */
	public static int insertIntoTable(Class<?> clazz, Object object,
			Context activity, DatabaseManager databaseManager) {

		// -1 survives only when the DAO lookup or the write throws, which lets callers tell
		// failure apart from a write that changed no rows.
		int id = -1;
		try {
			// createOrUpdate inserts when no row carries the object's id and updates that row
			// otherwise; the cast lets an untyped object be passed.
			id = ((RuntimeExceptionDao<Object, ?>) databaseManager.getHelper(activity)
					.getRuntimeExceptionDao(clazz)).createOrUpdate(object)
					.getNumLinesChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Returns the first CustomerObject row, or null when the table is empty or the read failed.
	 */
	public static CustomerObject getSavedUser(Context activity,
			DatabaseManager databaseManager) {

		CustomerObject customerObjects = null;
		List<CustomerObject> customerObjectList = (List<CustomerObject>) getAllTableObjects(
				CustomerObject.class, activity, databaseManager);
		if (customerObjectList != null && customerObjectList.size() > 0) {
			// Element 0 is taken from a second read of the table rather than from
			// customerObjectList, so each call queries twice.
			customerObjects = ((List<CustomerObject>) getAllTableObjects(
					CustomerObject.class, activity, databaseManager)).get(0);
		}

		return customerObjects;
	}

	/**
	 * Same first-row pattern as getSavedUser for UserAppStatus: null when empty or on failure.
	 */
	public static UserAppStatus getSavedUserAppStatus(Context activity,
			DatabaseManager databaseManager) {

		UserAppStatus customerObjects = null;
		List<UserAppStatus> customerObjectList = (List<UserAppStatus>) getAllTableObjects(
				UserAppStatus.class, activity, databaseManager);

		if (customerObjectList != null && customerObjectList.size() > 0) {
			customerObjects = ((List<UserAppStatus>) getAllTableObjects(
					UserAppStatus.class, activity, databaseManager)).get(0);
		}

		return customerObjects;
	}

	/**
	 * First ChildObject row, or null when the table is empty or the read failed.
	 */
	public static ChildObject getSavedChild(Context activity,
			DatabaseManager databaseManager) {

		ChildObject childObject = null;
		List<ChildObject> childObjectList = (List<ChildObject>) getAllTableObjects(
				ChildObject.class, activity, databaseManager);

		if (childObjectList != null && childObjectList.size() > 0) {
			childObject = ((List<ChildObject>) getAllTableObjects(
					ChildObject.class, activity, databaseManager)).get(0);
		}

		return childObject;
	}

	/**
	 * First TryObject row, or null when the table is empty or the read failed.
	 */
	public static TryObject getSavedTrying(Context activity,
			DatabaseManager databaseManager) {

		TryObject tryObject = null;
		List<TryObject> tryObjList = (List<TryObject>) getAllTableObjects(
				TryObject.class, activity, databaseManager);

		if (tryObjList != null && tryObjList.size() > 0) {
			tryObject = ((List<TryObject>) getAllTableObjects(TryObject.class,
					activity, databaseManager)).get(0);
		}

		return tryObject;
	}

	/**
	 * Sets three String and three boolean columns in one UPDATE on the rows matching one int
	 * condition, and returns the number of rows changed.
	 */
	public static int updateUserAppStatus(Class<?> clazz, String whereColumn,
			int whereVal, String column1, String val1, String column2,
			String val2, String column3, String val3, String column4,
			boolean val4, String column5, boolean val5, String column6,
			boolean val6, Activity activity, DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();

			// Every row whose whereColumn equals whereVal is changed; with no match update returns
			// 0, the same value the failure path gives.
			updateBuilder.where().eq(whereColumn, whereVal);

			// All six names must be columns of clazz; an unknown name throws here, nothing is
			// written and 0 is returned.
			updateBuilder.updateColumnValue(column1, val1);
			updateBuilder.updateColumnValue(column2, val2);
			updateBuilder.updateColumnValue(column3, val3);
			updateBuilder.updateColumnValue(column4, val4);
			updateBuilder.updateColumnValue(column5, val5);
			updateBuilder.updateColumnValue(column6, val6);

			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Sets one boolean column on the rows where column equals value; returns rows changed, or 0 on
	 * no match or failure.
	 */
	public static int updateIntoTable(Class<?> clazz, String column,
			int value, String booleanColumn, boolean booleanValue,
			Context activity, DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();

			updateBuilder.where().eq(column, value);

			updateBuilder.updateColumnValue(booleanColumn, booleanValue);

			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Same work as the Context overload; a caller holding an Activity binds here because Activity
	 * is the more specific parameter type.
	 */
	public static int updateIntoTable(Class<?> clazz, String column,
			int value, String booleanColumn, boolean booleanValue,
			Activity activity, DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();

			updateBuilder.where().eq(column, value);

			updateBuilder.updateColumnValue(booleanColumn, booleanValue);

			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Sets one String column on rows where whereColumn equals whereVal; returns rows changed, 0 on
	 * no match or failure.
	 */
	public static int updateIntoTable(Class<?> clazz, String whereColumn,
			int whereVal, String updateColumn, String updateColumnVal,
			Context activity, DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();

			updateBuilder.where().eq(whereColumn, whereVal);

			updateBuilder.updateColumnValue(updateColumn, updateColumnVal);

			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Same as the String overload, with an int value for the updated column.
	 */
	public static int updateIntoTable(Class<?> clazz, String whereColumn,
			int whereVal, String updateColumn, int updateColumnVal,
			Context activity, DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();

			updateBuilder.where().eq(whereColumn, whereVal);

			updateBuilder.updateColumnValue(updateColumn, updateColumnVal);

			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Sets one int column on rows matching three conditions at once: one int test and two String
	 * tests.
	 */
	public static int updateIntoTable(Class<?> clazz, String whereColumn3,
			int whereVal, String whereColumn, String whereVal2,
			String whereColumn2, String whereVal3, String updateColumn,
			int updateColumnVal, Context activity, DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();

			// Calling where.and() between the eq calls chains the tests, so a row changes only
			// when whereColumn3 = whereVal, whereColumn = whereVal2 and whereColumn2 = whereVal3
			// all hold.
			Where where = updateBuilder.where();

			where.eq(whereColumn3, whereVal);
			where.and();
			where.eq(whereColumn, whereVal2);
			where.and();
			where.eq(whereColumn2, whereVal3);

			updateBuilder.updateColumnValue(updateColumn, updateColumnVal);

			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Sets three String columns in one UPDATE on rows where whereColumn equals whereVal; returns
	 * rows changed, 0 on no match or failure.
	 */
	public static int updateIntoTable(Class<?> clazz, String whereColumn,
			int whereVal, String updateColumn1, String updateVal1,
			String updateColumn2, String updateVal2, String updateColumn3,
			String updateVal3, Context activity, DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();

			updateBuilder.where().eq(whereColumn, whereVal);

			updateBuilder.updateColumnValue(updateColumn1, updateVal1);

			updateBuilder.updateColumnValue(updateColumn2, updateVal2);

			updateBuilder.updateColumnValue(updateColumn3, updateVal3);

			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Rewrites twelve columns of the rows where whereColumn equals whereVal in a single UPDATE, so
	 * all twelve change together or none do.
	 */
	public static int updateIntoTableChild(Class<?> clazz, Object object,
			String whereColumn, int whereVal, String updateColumn,
			String updateColumnVal, String updateDOB, String updateDOBVal,
			String updateFirstName, String updateFirstNameVal,
			String updateLastName, String updateLastNameVal,
			String updateNumber, int updateNumberVal, String updateGender,
			String updateGenderVal, String updateChildNameTitle,
			String updateChildNameTitleVal, String updateSeriesRank,
			String updateSeriesRankVal, String updateUrl, String updateUrlVal,
			String updateNumOfSonFemale, String updateNumOfSonFemaleVal,
			String updateShortDescription, String updateShortDescriptionVal,
			String updateNextKidDueBy, String updateNextKidDueByVal,
			Activity activity, DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();

			updateBuilder.where().eq(whereColumn, whereVal);

			updateBuilder.updateColumnValue(updateColumn, updateColumnVal);

			updateBuilder.updateColumnValue(updateDOB, updateDOBVal);

			updateBuilder.updateColumnValue(updateFirstName, updateFirstNameVal);

			updateBuilder.updateColumnValue(updateLastName, updateLastNameVal);

			// updateNumber is the one column here given an int; the others all take Strings.
			updateBuilder.updateColumnValue(updateNumber, updateNumberVal);
			updateBuilder.updateColumnValue(updateGender, updateGenderVal);

			updateBuilder.updateColumnValue(updateChildNameTitle,
					updateChildNameTitleVal);

			updateBuilder
					.updateColumnValue(updateSeriesRank, updateSeriesRankVal);

			updateBuilder.updateColumnValue(updateUrl, updateUrlVal);
			updateBuilder.updateColumnValue(updateNumOfSonFemale,
					updateNumOfSonFemaleVal);

			updateBuilder.updateColumnValue(updateShortDescription,
					updateShortDescriptionVal);
			updateBuilder
					.updateColumnValue(updateNextKidDueBy, updateNextKidDueByVal);
			// The count covers rows matching whereColumn = whereVal; no match and any exception
			// both give 0.
			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * The update above with one more String column, written by a second update of the same rows.
	 */
	public static int updateIntoTableChild(Class<?> clazz, Object object,
			String whereColumn, int whereVal, String updateColumn,
			String updateColumnVal, String updateDOB, String updateDOBVal,
			String updateFirstName, String updateFirstNameVal,
			String updateLastName, String updateLastNameVal,
			String updateNumber, int updateNumberVal, String updateGender,
			String updateGenderVal, String updateChildNameTitle,
			String updateChildNameTitleVal, String updateSeriesRank,
			String updateSeriesRankVal, String updateUrl, String updateUrlVal,
			String updateNumOfSonFemale, String updateNumOfSonFemaleVal,
			String updateShortDescription, String updateShortDescriptionVal,
			String updateNextKidDueBy, String updateNextKidDueByVal,
			String updateExtraColumn, String updateExtraColumnVal,
			Activity activity, DatabaseManager databaseManager) {
		// The returned count comes from this first update alone.
		int id = updateIntoTableChild(clazz, object, whereColumn, whereVal, updateColumn,
				updateColumnVal, updateDOB, updateDOBVal, updateFirstName, updateFirstNameVal,
				updateLastName, updateLastNameVal, updateNumber, updateNumberVal, updateGender,
				updateGenderVal, updateChildNameTitle, updateChildNameTitleVal, updateSeriesRank,
				updateSeriesRankVal, updateUrl, updateUrlVal, updateNumOfSonFemale,
				updateNumOfSonFemaleVal, updateShortDescription, updateShortDescriptionVal,
				updateNextKidDueBy, updateNextKidDueByVal, activity, databaseManager);
		// A separate UPDATE through the String overload; its result is dropped, and if it fails
		// the error is only printed and the first update stays applied.
		updateIntoTable(clazz, whereColumn, whereVal, updateExtraColumn, updateExtraColumnVal,
				activity, databaseManager);
		return id;
	}

	/**
	 * Writes each object with createOrUpdate inside one batch call; returns nothing, so failures
	 * show only in the printed stack trace.
	 */
	public static void insertCollectionIntoTable(Class<?> clazz,
			final List<?> objects, Activity activity,
			DatabaseManager databaseManager) {

		try {

			final RuntimeExceptionDao<Object, Integer> configDao = (RuntimeExceptionDao<Object, Integer>) databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz);
			// callBatchTasks lets ORMLite group all the writes of the loop into one batch instead
			// of one unit per object.
			configDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {

					// An exception from any object ends the loop; it leaves callBatchTasks and is
					// only printed, so the caller cannot learn how many objects were written.
					for (Object object : objects) {
						configDao.createOrUpdate(object);
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Same batch write for any Collection; a List argument binds to the List overload above
	 * instead.
	 */
	public static void insertCollectionIntoTable(Class<?> clazz,
			final Collection<?> objects, Activity activity,
			DatabaseManager databaseManager) {

		try {

			final RuntimeExceptionDao<Object, Integer> configDao = (RuntimeExceptionDao<Object, Integer>) databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz);
			configDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {

					for (Object object : objects) {
						configDao.createOrUpdate(object);
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Returns every row of clazz's table as a List typed as Object, or null if the lookup or query
	 * throws; callers must cast.
	 */
	public static Object getAllTableObjects(Class<?> clazz, Activity activity,
			DatabaseManager databaseManager) {

		Object list = null;
		try {
			list = (Object) databaseManager.getHelper(activity)
					.getRuntimeExceptionDao(clazz).queryForAll();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Context overload with the same behaviour, used by the getSaved helpers.
	 */
	public static Object getAllTableObjects(Class<?> clazz, Context activity,
			DatabaseManager databaseManager) {

		Object list = null;
		try {
			list = (Object) databaseManager.getHelper(activity)
					.getRuntimeExceptionDao(clazz).queryForAll();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Deletes every row of clazz's table, leaving the table itself in place.
	 */
	public static void truncateTable(Class<?> clazz, Context c,
			DatabaseManager databaseManager) throws SQLException {
		RuntimeExceptionDao<Object, ?> simpleDao = (RuntimeExceptionDao<Object, ?>) databaseManager
				.getHelper(c).getRuntimeExceptionDao(clazz);
		// With no where clause added, this DeleteBuilder matches every row.
		DeleteBuilder<Object, String> db = (DeleteBuilder<Object, String>) simpleDao
				.deleteBuilder();
		// Only the java.sql.SQLException from delete is caught; failures while getting the helper
		// or DAO above reach the caller.
		try {
			int x = db.delete();
			// Prints the number of rows removed, 0 for a table that was already empty.
			System.out.println("deleted index " + x);
		} catch (java.sql.SQLException f) {
			f.printStackTrace();
		}
	}

	/**
	 * Returns all rows of clazz's table sorted by one column, or null on failure.
	 */
	public static Object getAllTableObjectsByOrder(
			DatabaseManager databaseManager, Activity activity,
			String column, boolean isAsc, Class<?> clazz) {

		List<?> list = null;
		try {
			QueryBuilder<?, ?> queryBuilder = null;

			queryBuilder = databaseManager.getHelper(activity)
					.getRuntimeExceptionDao(clazz).queryBuilder();
			// isAsc true sorts ascending and false descending; no filter is added, so every row is
			// returned.
			queryBuilder.orderBy(column, isAsc);
			list = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the rows whose column equals the String value; no ORDER BY is added, so row order is
	 * whatever the database gives. Null on failure.
	 */
	public static Object getTableObjectsByOrder(
			DatabaseManager databaseManager, Context activity,
			String column, String value, Class<?> clazz) {

		List<?> list = null;
		try {
			QueryBuilder<?, ?> queryBuilder = null;

			queryBuilder = databaseManager.getHelper(activity)
					.getRuntimeExceptionDao(clazz).queryBuilder();
			queryBuilder.where().eq(column, value);
			list = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Runs the String filter above and casts the result; null from a failed query is passed back
	 * as null.
	 */
	public static ArrayList<PodkastData> getPodkastData(
			DatabaseManager databaseManager, Context activity,
			String column, String value, Class<?> clazz) {

		// The generic cast checks no element types, so clazz must map to PodkastData for the
		// elements to be usable as such.
		ArrayList<PodkastData> childTypes = (ArrayList<PodkastData>) getTableObjectsByOrder(
				databaseManager, activity, column, value,
				clazz);
		return childTypes;
	}

	/**
	 * Returns rows whose column equals the int value, sorted by column2 in the direction isAsc
	 * gives; null on failure.
	 */
	public static Object getTableObjectsByOrder(
			DatabaseManager databaseManager, Activity activity,
			String column, String column2, boolean isAsc, int value,
			Class<?> clazz) {

		List<?> list = null;
		try {

			QueryBuilder<?, ?> queryBuilder = null;

			queryBuilder = databaseManager.getHelper(activity)
					.getRuntimeExceptionDao(clazz).queryBuilder();
			queryBuilder.where().eq(column, value);
			queryBuilder.orderBy(column2, isAsc);

			list = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Deletes every row of clazz's table whose key column is not among the comma-separated values.
	 */
	public static void keepSeletedIdRemoveOther(String collectionValues,
			String valueSeprator, String key, Class<?> clazz,
			Activity activity, DatabaseManager databaseManager) {

		try {
			// Values are split on commas: "3,7" gives "3" and "7". A null string throws here and
			// is caught, so nothing is deleted.
			String array[] = collectionValues
					.split(",");
			List<String> list = new ArrayList<String>();
			// For a non-null string split never returns null and gives at least one element, so
			// this branch always runs; an empty string yields one empty value.
			if (array != null && array.length > 0) {
				for (String string : array) {
					list.add(string);
				}

				final DeleteBuilder<?, ?> deletBuilder = databaseManager
						.getHelper(activity).getRuntimeExceptionDao(clazz)
						.deleteBuilder();

				// notIn keeps only the listed keys: with "3,7" every row whose key is neither 3
				// nor 7 is deleted, and with an empty string every row with a non-empty key goes.
				deletBuilder.where().notIn(key, list);

				// The SQL is built and printed before it runs, so the log shows the exact DELETE.
				String query = deletBuilder.prepareStatementString();
				System.out.println("Query " + query);
				deletBuilder.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the rows of clazz's table whose key column is among the comma-separated values;
	 * "3,7" removes the rows keyed 3 and 7.
	 */
	public static void removeSeletedId(String collectionValues,
			String valueSeprator, String key, Class<?> clazz,
			Activity activity, DatabaseManager databaseManager) {

		try {
			String array[] = collectionValues
					.split(",");
			List<String> list = new ArrayList<String>();
			if (array != null && array.length > 0) {
				for (String string : array) {
					list.add(string);
				}

				final DeleteBuilder<?, ?> deletBuilder = databaseManager
						.getHelper(activity).getRuntimeExceptionDao(clazz)
						.deleteBuilder();

				// in matches the listed values only, the opposite of keepSeletedIdRemoveOther;
				// values absent from the table are simply not matched.
				deletBuilder.where().in(key, list);

				String query = deletBuilder.prepareStatementString();
				System.out.println("Query " + query);
				deletBuilder.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns whole rows, not one column, where column equals the int value, and prints the SQL
	 * first; null on failure.
	 */
	public static Object getSelectedColumn(DatabaseManager databaseManager,
			Context activity, String column, int value, Class<?> clazz) {

		List<?> list = null;
		try {
			QueryBuilder<?, ?> queryBuilder = null;

			queryBuilder = databaseManager.getHelper(activity)
					.getRuntimeExceptionDao(clazz).queryBuilder();
			queryBuilder.where().eq(column, value);
			System.out.println("Query: "
					+ queryBuilder.prepareStatementString().toString());
			list = queryBuilder.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Sets four columns on rows matching both an int and a String condition; returns rows changed,
	 * 0 on no match or failure.
	 */
	public static int updateIntoTablePregChildStoreInfo(Class<?> clazz,
			Object object, String whereColumn, int whereVal,
			String whereColumn1, String whereVal1, String updateColumn,
			String updateColumnVal, String updateColumn1, int updateColumnVal1,
			String updateColumn2, String updateColumnVal2, String updateColumn3,
			String updateColumnVal3, Activity activity,
			DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();
			// The two eq calls stay unjoined until and(where, where) joins the latest two clauses;
			// the Where arguments only set how many clauses are joined.
			Where where = updateBuilder.where();

			where.eq(whereColumn, whereVal);
			where.eq(whereColumn1, whereVal1);
			// combines the two clauses above
			where.and(where, where);
			// updateColumn1 is the one column given an int; the other three take Strings.
			updateBuilder.updateColumnValue(updateColumn, updateColumnVal);
			updateBuilder.updateColumnValue(updateColumn1, updateColumnVal1);
			updateBuilder.updateColumnValue(updateColumn2, updateColumnVal2);
			updateBuilder.updateColumnValue(updateColumn3, updateColumnVal3);

			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Sets one int column on rows matching both an int and a String condition; returns rows
	 * changed, 0 on no match or failure.
	 */
	public static int updateChildIDIntoTablePregChildStoreInfo(Class<?> clazz,
			Object object, String whereColumn, int whereVal, String whereColumn1,
			String whereVal1, String updateColumn2, int updateColumnVal2,
			Activity activity, DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();
			// As in the update above, and(where, where) joins the two latest eq clauses, so both
			// tests must hold.
			Where where = updateBuilder.where();

			where.eq(whereColumn, whereVal);
			where.eq(whereColumn1, whereVal1);
			where.and(where, where);

			updateBuilder.updateColumnValue(updateColumn2, updateColumnVal2);

			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Returns rows matching both an int condition and a String condition, joined the same way;
	 * null on failure.
	 */
	public static Object getTableObjects(DatabaseManager databaseManager,
			Context activity, String whereColumn, int whereVal,
			String whereColumn1, String whereVal1, Class<?> clazz) {

		List<?> list = null;
		try {
			QueryBuilder<?, ?> queryBuilder = null;

			queryBuilder = databaseManager.getHelper(activity)
					.getRuntimeExceptionDao(clazz).queryBuilder();

			Where where = queryBuilder.where();

			where.eq(whereColumn, whereVal);
			where.eq(whereColumn1, whereVal1);
			where.and(where, where);

			list = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same as updateIntoTablePregChildStoreInfo with a third String condition added to the match.
	 */
	public static int updateIntoTablePregChildStoreInfo2(Class<?> clazz,
			Object object, String whereColumn, int whereVal,
			String whereColumn1, String whereVal1, String whereColumn2,
			String whereVal2, String updateColumn, String updateColumnVal,
			String updateColumn1, int updateColumnVal1, String updateColumn2,
			String updateColumnVal2, String updateColumn3,
			String updateColumnVal3, Activity activity,
			DatabaseManager databaseManager) {

		int id = 0;
		try {

			UpdateBuilder<?, ?> updateBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.updateBuilder();
			// With three Where arguments, and joins the three latest eq clauses, so a row must
			// pass all three tests.
			Where where = updateBuilder.where();

			where.eq(whereColumn, whereVal);
			where.eq(whereColumn1, whereVal1);
			where.eq(whereColumn2, whereVal2);
			// combines the three clauses above
			where.and(where, where, where);
			updateBuilder.updateColumnValue(updateColumn, updateColumnVal);
			updateBuilder.updateColumnValue(updateColumn1, updateColumnVal1);
			updateBuilder.updateColumnValue(updateColumn2, updateColumnVal2);
			updateBuilder.updateColumnValue(updateColumn3, updateColumnVal3);

			id = updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Returns rows matching one int and two String conditions, all three required; null on
	 * failure.
	 */
	public static Object getTableWeekObjects(DatabaseManager databaseManager,
			Context activity, String whereColumn, int whereVal,
			String whereColumn1, String whereVal1, String whereColumn2,
			String whereVal2, Class<?> clazz) {

		List<?> list = null;
		try {
			QueryBuilder<?, ?> queryBuilder = null;

			queryBuilder = databaseManager.getHelper(activity)
					.getRuntimeExceptionDao(clazz).queryBuilder();
			Where where = queryBuilder.where();

			where.eq(whereColumn, whereVal);
			where.eq(whereColumn1, whereVal1);
			where.eq(whereColumn2, whereVal2);
			where.and(where, where, where);

			list = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * First NewAddTryingObject row, or null when the table is empty or the read failed.
	 */
	public static NewAddTryingObject getNewSavedTrying(Context activity,
			DatabaseManager databaseManager) {

		NewAddTryingObject tryObject = null;
		List<NewAddTryingObject> tryObjList = (List<NewAddTryingObject>) getAllTableObjects(
				NewAddTryingObject.class, activity, databaseManager);

		if (tryObjList != null && tryObjList.size() > 0) {
			tryObject = ((List<NewAddTryingObject>) getAllTableObjects(
					NewAddTryingObject.class, activity, databaseManager)).get(0);
		}

		return tryObject;
	}

	/**
	 * First GuestTryingObject row, or null when the table is empty or the read failed.
	 */
	public static GuestTryingObject getSavedGuestTrying(Context activity,
			DatabaseManager databaseManager) {

		GuestTryingObject tryObject = null;
		List<GuestTryingObject> tryObjList = (List<GuestTryingObject>) getAllTableObjects(
				GuestTryingObject.class, activity, databaseManager);

		if (tryObjList != null && tryObjList.size() > 0) {
			tryObject = ((List<GuestTryingObject>) getAllTableObjects(
					GuestTryingObject.class, activity, databaseManager)).get(0);
		}

		return tryObject;
	}

	/**
	 * Deletes the rows whose key column equals id; errors are printed and nothing is returned.
	 */
	public static void deleteId(int id, String key, Class<?> clazz,
			Context activity, DatabaseManager databaseManager) {

		try {

			final DeleteBuilder<?, ?> deletBuilder = databaseManager
					.getHelper(activity).getRuntimeExceptionDao(clazz)
					.deleteBuilder();

			// in with a single value matches like equality, so only rows keyed by id are removed.
			deletBuilder.where().in(key, id);

			String query = deletBuilder.prepareStatementString();
			System.out.println("Query " + query);
			deletBuilder.delete();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
