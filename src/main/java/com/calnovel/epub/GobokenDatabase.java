/*
 * Creates and serves three SQLite tables for the e-book part of the app. The Book table's extra
 * columns come from reflection over BookInformation's instance String fields, and the same
 * textFields list drives table creation, readBook and bookValues, so columns and fields must
 * match. Product records are stored whole as Gson JSON and found again by offer and customer
 * number, while the settings live in a single row with id 1. The transaction wrappers act on the
 * writable database, which SQLiteOpenHelper keeps open and reuses.
 */
package com.calnovel.epub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnovel.MyApplication;
import com.calnovel.dto.CustomerObject;
import com.google.gson.Gson;
import com.utility.orm_utility.Orm_SQLManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * The e-book database: the books on the shelf with their reading positions (Book), the product
 * records the web service sent (EpubBook, kept as their JSON) and the reader's settings (Setting).
 * Every text field of BookInformation is a column of Book under the field's name.
 */
public class GobokenDatabase extends SQLiteOpenHelper {
	/**
	 * onCreate runs only when the file is new and onUpgrade changes nothing, so an existing Book
	 * table keeps the columns BookInformation had when the file was created.
	 */
	private static final String DATABASE_NAME = "goboken.db";
	private static final int DATABASE_VERSION = 1;

	private final Context context;
	private final Gson gson = new Gson();

	public GobokenDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// The application context outlives any activity and is what getUser passes on.
		this.context = context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps book codes of deleted rows from being handed out again.
		StringBuilder book = new StringBuilder("CREATE TABLE Book (bookCode INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "customerNo INTEGER DEFAULT 0, isDownloaded INTEGER DEFAULT 0, position REAL DEFAULT 0, "
				+ "title TEXT, url TEXT, coverUrl TEXT");
		// Each field's name becomes a column name, so a field named title or url here would clash
		// with the fixed columns.
		for (Field field : textFields()) {
			book.append(", ").append(field.getName()).append(" TEXT");
		}
		db.execSQL(book.append(")").toString());
		// No unique constraint covers offerId and customerNo; lookups read only the first matching
		// row.
		db.execSQL("CREATE TABLE EpubBook (id INTEGER PRIMARY KEY AUTOINCREMENT, offerId INTEGER, "
				+ "customerNo INTEGER, json TEXT)");
		// Holds one row, id 1, kept single by updateSetting.
		db.execSQL("CREATE TABLE Setting (id INTEGER PRIMARY KEY, highlightTextToVoice INTEGER, "
				+ "lockRotation INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The text fields of BookInformation, each stored in its own column. */
	private static ArrayList<Field> textFields() {
		ArrayList<Field> fields = new ArrayList<Field>();
		for (Field field : BookInformation.class.getDeclaredFields()) {
			// Static fields are left out, and setAccessible lets the private fields be read and
			// written.
			if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * Calls pair as beginTransaction, setTransactionSuccessful, endTransaction; ending without the
	 * middle call rolls everything back.
	 */
	public void beginTransaction() {
		getWritableDatabase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getWritableDatabase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getWritableDatabase().endTransaction();
	}

	/**
	 * The customer the app has saved after signing in, or null when nobody is signed in.
	 */
	public Login getUser() {
		// Only the customer number is carried over into the Login.
		CustomerObject customer = Orm_SQLManager.getSavedUser(context, MyApplication.databaseManager);
		return customer != null ? new Login(customer.getCustNumber()) : null;
	}

	/**
	 * The books of the customer and the books for everyone (customer 0) whose title, subtitle or
	 * author contains the query; only downloaded books when availableOnly is set. sortType 1 sorts
	 * by title, 2 by author, anything else in the order the books were added.
	 */
	public ArrayList<BookInformation> fetchBookInformations(int sortType, String query, boolean availableOnly,
			int customerNo) {
		// A query of cat becomes %cat%; null or empty becomes %%, which matches any non-null
		// value. A % or _ typed by the user acts as a wildcard.
		String like = "%" + (query == null ? "" : query) + "%";
		// Built only from fixed texts, so the caller's input reaches SQL solely as bound
		// arguments.
		String order = sortType == 1 ? "title COLLATE NOCASE" : sortType == 2 ? "author COLLATE NOCASE" : "bookCode";
		// Rows with customer 0 belong to every customer and are always included.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM Book WHERE (customerNo = ? OR customerNo = 0)"
				+ " AND (title LIKE ? OR subtitle LIKE ? OR author LIKE ?)"
				+ (availableOnly ? " AND isDownloaded = 1" : "") + " ORDER BY " + order,
				new String[] { String.valueOf(customerNo), like, like, like });
		ArrayList<BookInformation> books = new ArrayList<BookInformation>();
		// The finally closes the cursor even when readBook throws.
		try {
			while (cursor.moveToNext()) {
				books.add(readBook(cursor));
			}
		} finally {
			cursor.close();
		}
		return books;
	}

	private BookInformation readBook(Cursor cursor) {
		BookInformation book = new BookInformation();
		book.bookCode = cursor.getInt(cursor.getColumnIndexOrThrow("bookCode"));
		book.customerNo = cursor.getInt(cursor.getColumnIndexOrThrow("customerNo"));
		book.isDownloaded = cursor.getInt(cursor.getColumnIndexOrThrow("isDownloaded")) == 1;
		// text turns NULL into "", so every String field of a read book is non-null.
		book.title = text(cursor, "title");
		book.url = text(cursor, "url");
		book.coverUrl = text(cursor, "coverUrl");
		try {
			// IllegalAccessException cannot follow setAccessible, but it is rethrown unchecked
			// rather than swallowed.
			for (Field field : textFields()) {
				field.set(book, text(cursor, field.getName()));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return book;
	}

	private static String text(Cursor cursor, String column) {
		// getColumnIndexOrThrow throws IllegalArgumentException when a field has no matching
		// column.
		String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
		return value == null ? "" : value;
	}

	/**
	 * bookCode and position are left out, so inserts get a new code and updates keep the reading
	 * position.
	 */
	private ContentValues bookValues(BookInformation book) {
		ContentValues values = new ContentValues();
		// A null customer number is stored as 0, which makes the book visible to every customer.
		values.put("customerNo", book.customerNo == null ? 0 : book.customerNo);
		values.put("isDownloaded", book.isDownloaded ? 1 : 0);
		values.put("title", book.title);
		values.put("url", book.url);
		values.put("coverUrl", book.coverUrl);
		try {
			for (Field field : textFields()) {
				values.put(field.getName(), (String) field.get(book));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/**
	 * Adds a book that is not downloaded yet, from a product record, and returns its book code.
	 */
	public int insertEmptyBook(EpubBook epubBook) {
		BookInformation book = new BookInformation();
		book.title = epubBook.getTitle();
		book.url = epubBook.getEpubUrl();
		book.coverUrl = epubBook.getCoverUrl();
		// The offer id is stored as text; lookups compare it with String.valueOf of the number.
		book.offerId = epubBook.getOfferId() + "";
		book.free = epubBook.getFree();
		book.subtitle = epubBook.getSubTitle();
		book.weight = epubBook.getWeight();
		book.illustr = epubBook.getIllustrator();
		book.series = epubBook.getBookseries();
		book.topics = epubBook.getTopics();
		book.transl = epubBook.getTransl();
		book.__type = epubBook.getType();
		book.distrib = epubBook.getDistributor();
		book.isbn = epubBook.getIsbn();
		book.projmember = epubBook.getProjmember();
		book.ebookid = epubBook.getEbookid();
		book.__class__ = epubBook.getClazz();
		book.publish = epubBook.getPublish();
		book.priority = epubBook.getPriority();
		book.review2 = epubBook.getReview2();
		book.review1 = epubBook.getReview1();
		book.cats = epubBook.getCats();
		book.packno = epubBook.getPackno();
		book.proj = epubBook.getProject();
		book.lprice = epubBook.getLprice();
		book.status = epubBook.getStatus();
		book.format = epubBook.getFormat();
		book.orgproj = epubBook.getOrgproj();
		book.price = epubBook.getPrice();
		book.expire = epubBook.getExpire();
		book.image3 = epubBook.getImage3();
		book.image2 = epubBook.getImage2();
		// image1 takes the cover URL, the same value as coverUrl.
		book.image1 = epubBook.getCoverUrl();
		book.pages = epubBook.getPages();
		book.statext = epubBook.getStatext();
		// suburl takes the product's page URL, while url above holds the e-pub address.
		book.suburl = epubBook.getUrl();
		book.author = epubBook.getAuthor();
		book.publyr = epubBook.getPublicationYear();
		book.dimension = epubBook.getDimension();
		book.age = epubBook.getAge();
		book.customerNo = epubBook.getCustomerNo();
		// insert returns the row id, which equals bookCode for an INTEGER PRIMARY KEY, or -1 on
		// failure, narrowed to int.
		return (int) getWritableDatabase().insert("Book", null, bookValues(book));
	}

	public void updateBook(BookInformation book) {
		// Every mapped column is overwritten from the object, including empty ones.
		getWritableDatabase().update("Book", bookValues(book), "bookCode = ?",
				new String[] { String.valueOf(book.bookCode) });
	}

	/** The page the book was left at, or 0. */
	public double fetchPosition(int bookCode) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT position FROM Book WHERE bookCode = ?",
				new String[] { String.valueOf(bookCode) });
		try {
			// No row for that code gives 0, the start of the book.
			return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public void updatePosition(int bookCode, double position) {
		ContentValues values = new ContentValues();
		// Only the position column changes; the rest of the book row stays as it is.
		values.put("position", position);
		getWritableDatabase().update("Book", values, "bookCode = ?", new String[] { String.valueOf(bookCode) });
	}

	private ContentValues epubBookValues(EpubBook epubBook) {
		ContentValues values = new ContentValues();
		values.put("offerId", epubBook.getOfferId());
		values.put("customerNo", epubBook.getCustomerNo());
		// The whole record is stored as JSON, so getEpubBookByOfferIDandCustomerNo rebuilds every
		// field Gson can map.
		values.put("json", gson.toJson(epubBook));
		return values;
	}

	public void insertEpubBook(EpubBook epubBook) {
		// Inserts without checking for an existing record with the same offer and customer.
		getWritableDatabase().insert("EpubBook", null, epubBookValues(epubBook));
	}

	/** The product record with that offer for that customer, or null. */
	public EpubBook getEpubBookByOfferIDandCustomerNo(Integer offerId, int customerNo) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT json FROM EpubBook WHERE offerId = ? AND customerNo = ?",
				new String[] { String.valueOf(offerId), String.valueOf(customerNo) });
		try {
			return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), EpubBook.class) : null;
		} finally {
			cursor.close();
		}
	}

	/** Replaces the product record with the same offer and customer. */
	public void UpdateEpubBook(EpubBook epubBook) {
		// When no row matches, nothing is written, since update never inserts.
		getWritableDatabase().update("EpubBook", epubBookValues(epubBook), "offerId = ? AND customerNo = ?",
				new String[] { String.valueOf(epubBook.getOfferId()), String.valueOf(epubBook.getCustomerNo()) });
	}

	/** The saved settings, or the defaults when none were saved. */
	public GobokenSetting fetchSetting() {
		// With no saved row both settings stay false.
		GobokenSetting setting = new GobokenSetting();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT highlightTextToVoice, lockRotation FROM Setting WHERE id = 1", null);
		try {
			if (cursor.moveToFirst()) {
				setting.highlightTextToVoice = cursor.getInt(0) == 1;
				setting.lockRotation = cursor.getInt(1) == 1;
			}
		} finally {
			cursor.close();
		}
		return setting;
	}

	public void updateSetting(GobokenSetting setting) {
		ContentValues values = new ContentValues();
		values.put("id", 1);
		values.put("highlightTextToVoice", setting.highlightTextToVoice ? 1 : 0);
		values.put("lockRotation", setting.lockRotation ? 1 : 0);
		// CONFLICT_REPLACE on id 1 inserts the row the first time and replaces it afterwards, so
		// the table never holds more than one row.
		getWritableDatabase().insertWithOnConflict("Setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
