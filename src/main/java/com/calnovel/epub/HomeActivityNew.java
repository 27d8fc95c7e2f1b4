package com.calnovel.epub;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.home.adapter.EpubBooksAdapter;
import com.garreTra.ApplicationServiceRequestHandler;
import com.utility.GeneralUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * The e-book shelf: shows the covers of the books the web service lists. Tapping a book opens it
 * in MagazineActivity; a book that is not on the device yet is first fetched (its address and key
 * come from the web service), downloaded and unpacked with its key.
 */
public class HomeActivityNew extends Activity implements Observer {

	private MyApplication gobokenApplication;
	private EpubBooksAdapter epubBooksAdapter;
	private EpubBook selectedBook;
	private EpubBooksAdapter.ViewHolder selectedHolder;
	private boolean awaitingBookContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_new);
		gobokenApplication = (MyApplication) getApplication();

		RecyclerView booksRecyclerView = (RecyclerView) findViewById(R.id.epub_books_rv);
		booksRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		epubBooksAdapter = new EpubBooksAdapter(this);
		epubBooksAdapter.setListener(new EpubBooksAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(EpubBooksAdapter.ViewHolder viewHolder, int position, EpubBook epubBook) {
				showBook(viewHolder, epubBook);
			}
		});
		booksRecyclerView.setAdapter(epubBooksAdapter);
		callServiceForGetBooks();
	}

	/** Asks the web service for the books of this site (EbookService.getProductList). */
	private void callServiceForGetBooks() {
		try {
			JSONObject j = new JSONObject();
			j.put("site", AppConstant.APP_SITE);
			j.put("method", "EbookService.getProductList");
			j.put("access_token", "YOUR_APP_TOKEN");
			j.put("params", new JSONArray());
			new ApplicationServiceRequestHandler(this, ApplicationServiceRequestHandler.GET_PRODUCTLIST,
					"not_show", j);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Asks the web service where a book can be downloaded and with which key (getProductContent). */
	private void callServiceForDownloadBooks(EpubBook epubBook) {
		try {
			JSONObject j = new JSONObject();
			j.put("site", AppConstant.APP_SITE);
			j.put("method", "EbookService.getProductContent");
			j.put("access_token", "YOUR_APP_TOKEN");
			JSONArray jArray = new JSONArray();
			jArray.put(String.valueOf(epubBook.getOfferId()));
			j.put("params", jArray);
			new ApplicationServiceRequestHandler(this, ApplicationServiceRequestHandler.GET_PRODUCT_CONTENT,
					"not_show", j);
			awaitingBookContent = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The web service's list of books replaces the shelf. */
	public void serviceCallBackForGetBooks(ArrayList<EpubBook> epubBooks) {
		epubBooksAdapter.clear();
		epubBooksAdapter.addData(epubBooks);
	}

	/** The download address and key of the book tapped last: download it, then unpack it. */
	public void serviceCallBackForDownloadBooks(String url, String key) {
		awaitingBookContent = false;
		if (selectedBook != null) {
			new DownloadTask(selectedBook, key).execute(url);
		}
	}

	/** The service refused the book tapped last: its cover's spinner stops. */
	public void serviceCallBackForRefusedBook() {
		awaitingBookContent = false;
		if (selectedHolder != null) {
			selectedHolder.progress.setVisibility(View.GONE);
		}
	}

	private static String bookFileName(EpubBook epubBook) {
		return epubBook.getEbookid() + ".epub";
	}

	private static File booksDirectory() {
		return new File(GobokenSetting.getStorageDirectory(), "books");
	}

	private static File downloadsDirectory() {
		return new File(GobokenSetting.getStorageDirectory(), "downloads");
	}

	private void showBook(EpubBooksAdapter.ViewHolder viewHolder, EpubBook epubBook) {
		if (awaitingBookContent) {
			return;
		}
		selectedBook = epubBook;
		selectedHolder = viewHolder;
		if (new File(booksDirectory(), epubBook.getEbookid()).isDirectory()) {
			openBook(epubBook, true);
		} else {
			viewHolder.progress.setVisibility(View.VISIBLE);
			callServiceForDownloadBooks(epubBook);
		}
	}

	/** The book's code in the book database; a book not there yet is added. */
	private int getBookCode(EpubBook epubBook) {
		gobokenApplication.reloadBookInformations();
		for (BookInformation bookInformation : gobokenApplication.bis) {
			if (bookInformation.offerId.equals(String.valueOf(epubBook.getOfferId()))) {
				return bookInformation.bookCode;
			}
		}
		return gobokenApplication.gobokenDatabase.insertEmptyBook(epubBook);
	}

	/** Opens the reader at the page the book was left at. */
	private void openBook(EpubBook epubBook, boolean autoPlay) {
		int bookCode = getBookCode(epubBook);
		Intent intent = new Intent(this, MagazineActivity.class);
		intent.putExtra("BOOKNAME", bookFileName(epubBook));
		intent.putExtra("BOOKCODE", bookCode);
		intent.putExtra("POSITION", gobokenApplication.gobokenDatabase.fetchPosition(bookCode));
		intent.putExtra("TITLE", epubBook.getTitle());
		intent.putExtra("SPREAD", autoPlay ? 0 : 1);
		startActivity(intent);
	}

	/** Called when a downloaded book has been unpacked; the data maps its file name to auto-play. */
	@Override
	public void update(Observable observable, Object data) {
		HashMap<String, Object> unZipInfo = (HashMap<String, Object>) data;
		if (selectedHolder != null) {
			selectedHolder.progress.setVisibility(View.GONE);
		}
		if (selectedBook == null || !unZipInfo.containsKey(bookFileName(selectedBook))) {
			return;
		}
		int bookCode = getBookCode(selectedBook);
		for (BookInformation bookInformation : gobokenApplication.bis) {
			if (bookInformation.bookCode == bookCode) {
				bookInformation.isDownloaded = true;
				gobokenApplication.gobokenDatabase.updateBook(bookInformation);
			}
		}
		openBook(selectedBook, (Boolean) unZipInfo.get(bookFileName(selectedBook)));
	}

	/** Downloads a book into the downloads folder, then unpacks it into the books folder. */
	class DownloadTask extends AsyncTask<String, Void, Boolean> {
		private final EpubBook epubBook;
		private final String key;

		DownloadTask(EpubBook epubBook, String key) {
			this.epubBook = epubBook;
			this.key = key;
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				File downloads = downloadsDirectory();
				downloads.mkdirs();
				HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(new File(downloads, bookFileName(epubBook)));
				try {
					org.apache.commons.io.IOUtils.copy(in, out);
				} finally {
					in.close();
					out.close();
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean downloaded) {
			try {
				if (!downloaded) {
					throw new IllegalStateException(getString(R.string.epub_download_failed));
				}
				int bookCode = getBookCode(epubBook);
				UnzipNew unzip = new UnzipNew(bookFileName(epubBook), downloadsDirectory().getAbsolutePath(),
						new File(booksDirectory(), epubBook.getEbookid()).getAbsolutePath(), key, bookCode);
				unzip.addObserver(HomeActivityNew.this);
				unzip.UnzipNew();
			} catch (Exception e) {
				if (selectedHolder != null) {
					selectedHolder.progress.setVisibility(View.GONE);
				}
				GeneralUtil.showAlert(HomeActivityNew.this, "", e.getMessage());
			}
		}
	}
}
