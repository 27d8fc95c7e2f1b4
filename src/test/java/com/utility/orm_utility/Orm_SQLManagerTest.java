/*
 * Exercises Orm_SQLManager's static helpers against a Robolectric SQLite database, reached through
 * a DatabaseManager that setUp obtains with LoginTables as its helper callbacks. The tests insert
 * customers, children and a trying record, then read them back through the lookup helpers: saved
 * user, saved child, saved trying, rows filtered by a column value, and all rows. They also check
 * an update by id, that a second insert with the same customer number replaces the row, and that
 * truncation empties the table.
 */
package com.utility.orm_utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.TryObject;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Orm_SQLManagerTest {

	/** Creates the tables that the login stores into, as the application does. */
	private static class LoginTables implements IDatabaseHelper {
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
			try {
				// createTableIfNotExists keeps this callback harmless when the tables already
				// exist.
				TableUtils.createTableIfNotExists(connectionSource, CustomerObject.class);
				TableUtils.createTableIfNotExists(connectionSource, ChildObject.class);
				TableUtils.createTableIfNotExists(connectionSource, TryObject.class);
			} catch (java.sql.SQLException e) {
				// Wrapped because onCreate cannot throw the checked SQLException; a failed table
				// creation then fails the test.
				throw new RuntimeException(e);
			}
		}

		/**
		 * Left empty because the tests only open version 1.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
				int oldVersion, int newVersion) {
		}

		@Override
		public void close() {
		}
	}

	private Activity activity;
	private DatabaseManager databaseManager;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Opens the database named test.db at version 1, with LoginTables supplying its tables.
		databaseManager = DatabaseManager.getDatabaseManager(activity, new LoginTables(), "test.db", 1);
	}

	@After
	public void tearDown() {
		databaseManager.getHelper(activity).close();
	}

	private static CustomerObject customer(int number, String email) {
		CustomerObject customer = new CustomerObject();
		customer.setCustNumber(number);
		customer.setCustomerEmail(email);
		customer.setCustomerAccessToken("token-" + number);
		return customer;
	}

	private static ChildObject child(int number, String name, String status, CustomerObject customer) {
		ChildObject child = new ChildObject();
		child.setCid(number);
		child.setName(name);
		child.setChildDob("20240115");
		child.setChildStatus(status);
		// Each child refers to its customer object, and getSavedChild later reads the customer's
		// email through this link. The customer row is therefore inserted before the children.
		child.setCustomerObject(customer);
		return child;
	}

	@Test
	public void storesAndReadsTheCustomersChildren() {
		CustomerObject customer = customer(501, "parent@example.org");
		// Expected to return 1 for the one row written.
		assertEquals(1, Orm_SQLManager.insertIntoTable(CustomerObject.class, customer, activity, databaseManager));
		List<ChildObject> children = new ArrayList<>();
		children.add(child(11, "Aino", "1", customer));
		// The second child has an empty name and status "2". The test treats status 2 as a
		// pregnancy and status 1 as a born child.
		children.add(child(12, "", "2", customer));
		Orm_SQLManager.insertCollectionIntoTable(ChildObject.class, children, activity, databaseManager);

		assertEquals(501, Orm_SQLManager.getSavedUser(activity, databaseManager).getCustNumber());
		// Filters rows whose childStatus equals "2", so only child 12 comes back.
		List<ChildObject> pregnancies = (List<ChildObject>) Orm_SQLManager.getTableObjectsByOrder(
				databaseManager, (Context) activity, "childStatus", "2", ChildObject.class);
		assertEquals(1, pregnancies.size());
		assertEquals(12, pregnancies.get(0).getCid().intValue());
		// Expected to pick the status-1 child, not the status-2 one, and to fill in its customer
		// reference with the stored email.
		ChildObject born = Orm_SQLManager.getSavedChild(activity, databaseManager);
		assertEquals("Aino", born.getName());
		assertEquals("20240115", born.getChildDob());
		assertEquals("parent@example.org", born.getCustomerObject().getCustomerEmail());
	}

	@Test
	public void storesAndUpdatesTheTryingRecord() {
		// The customer reply carries the trying dates without an id.
		TryObject trying = new TryObject();
		trying.setTryingDate("20240301");
		trying.setCycleLength("28");
		trying.setTdat2("5");
		Orm_SQLManager.insertIntoTable(TryObject.class, trying, activity, databaseManager);

		// The update below uses the id read back from this saved record.
		TryObject saved = Orm_SQLManager.getSavedTrying(activity, databaseManager);
		assertEquals("20240301", saved.getTryingDate());
		assertEquals("28", saved.getCycleLength());
		assertEquals("5", saved.getTdat2());

		// Sets tryingDate on the row whose tryingID equals that id; 1 is the number of rows
		// changed.
		assertEquals(1, Orm_SQLManager.updateIntoTable(TryObject.class, "tryingID", saved.getTid(),
				"tryingDate", "20240329", (Context) activity, databaseManager));
		assertEquals("20240329", Orm_SQLManager.getSavedTrying(activity, databaseManager).getTryingDate());
	}

	@Test
	public void sameCustomerNumberReplacesTheRowAndTruncateEmptiesTheTable() throws Exception {
		// With nothing stored, the helper returns null rather than throwing.
		assertNull(Orm_SQLManager.getSavedUser(activity, databaseManager));

		Orm_SQLManager.insertIntoTable(CustomerObject.class, customer(501, "old@example.org"), activity, databaseManager);
		// Same customer number 501 with a new email. The table must end with one row holding the
		// second email, so the number acts as the key and the second insert replaces the first.
		Orm_SQLManager.insertIntoTable(CustomerObject.class, customer(501, "new@example.org"), activity, databaseManager);
		List<CustomerObject> customers = (List<CustomerObject>) Orm_SQLManager.getAllTableObjects(
				CustomerObject.class, (Context) activity, databaseManager);
		assertEquals(1, customers.size());
		assertEquals("new@example.org", customers.get(0).getCustomerEmail());

		Orm_SQLManager.truncateTable(CustomerObject.class, activity, databaseManager);
		// After truncation getSavedUser is back to null, as on an empty table.
		assertNull(Orm_SQLManager.getSavedUser(activity, databaseManager));
	}
}
