/*
 * Runs as an IntentService that, for each intent, reloads the application's book information and
 * then broadcasts a RELOAD intent followed by the update.books action. onHandleIntent reads an
 * EpubBook list from the extras, and executingUpdateTask performs the reload and the callback in
 * that order. SelectDataTask holds a per-book variant: inside one database transaction it finds or
 * inserts each book's code, reloads, and broadcasts RELOADBOOK with that code, then update.books
 * when done.
 */
package com.calnovel.epub;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;

import com.calnovel.MyApplication;

import java.util.ArrayList;

public class UpdateBookListService extends IntentService {

	public UpdateBookListService() {
		// The name is given to the IntentService worker thread, where onHandleIntent runs one
		// intent at a time.
		super("GOBOKEN");
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("destroy");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The intent must carry extras, since getExtras() returns null otherwise and this line
		// throws.
		ArrayList<EpubBook> epubBooks = (ArrayList<EpubBook>) intent.getExtras().getSerializable("key");
		executingUpdateTask(epubBooks);
	}

	private void executingUpdateTask(ArrayList<EpubBook> epubBooks) {
		MyApplication mApplication = (MyApplication) getApplication();
		GobokenDatabase gobokenDatabase = mApplication.gobokenDatabase;
		reloadBookInformations(mApplication);
		serviceCallBack();
	}

	class SelectDataTask extends AsyncTask<ArrayList<EpubBook>, Void, Void> {

		@Override
		protected Void doInBackground(ArrayList<EpubBook>... params) {
			MyApplication mApplication = (MyApplication) getApplication();
			GobokenDatabase gobokenDatabase = mApplication.gobokenDatabase;
			int bookCode = -1;

			gobokenDatabase.beginTransaction();
			for (EpubBook epubBook : params[0]) {

				// Matching is by whole id, equal ignoring case, so "12" does not match "123".
				// The first match in bis wins.
				bookCode = getBookCodeByOfferId(epubBook.getOfferId().toString(), mApplication);
				// -1 is the not-found value from getBookCodeByOfferId, so the code returned by
				// insertEmptyBook replaces it.
				if (bookCode == -1) {
					bookCode = mApplication.gobokenDatabase.insertEmptyBook(epubBook);
				}
				reloadBookInformation(bookCode, mApplication);
			}
			gobokenDatabase.setTransactionSuccessful();
			gobokenDatabase.endTransaction();

			return null;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Void result) {
			Intent intent = new Intent();
			intent.setAction("com.sandviks.goboken.no.update.books");
			sendBroadcast(intent);
		}

	}

	private void serviceCallBack() {
		Intent intent = new Intent();
		intent.setAction("com.sandviks.goboken.no.update.books");
		sendBroadcast(intent);
	}

	public void reloadBookInformation(int bookCode, MyApplication mApplication) {
		mApplication.reloadBookInformations();
		sendReloadBook(bookCode);
	}

	public void reloadBookInformations(MyApplication mApplication) {
		mApplication.reloadBookInformations();
		sendReload();
	}

	public void sendReloadBook(int bookCode) {
		String actionName = "com.syrevan.android.intent.action.RELOADBOOK";
		Intent intent = new Intent(actionName);
		intent.putExtra("BOOKCODE", bookCode);
		sendBroadcast(intent);
	}

	public void sendReload() {
		String actionName = "com.syrevan.android.intent.action.RELOAD";
		Intent intent = new Intent(actionName);
		sendBroadcast(intent);
	}

	/**
	 * Linear scan of mApplication.bis, returning -1 when no entry matches, which SelectDataTask
	 * treats as a book to insert.
	 */
	public int getBookCodeByOfferId(String offerId, MyApplication mApplication) {
		for (int i = 0; i < mApplication.bis.size(); i++) {
			BookInformation bi = mApplication.bis.get(i);
			if (bi.offerId.equalsIgnoreCase(offerId)) {
				return bi.bookCode;
			}
		}
		System.out.println("book code in return  -1:");
		return -1;
	}
}
