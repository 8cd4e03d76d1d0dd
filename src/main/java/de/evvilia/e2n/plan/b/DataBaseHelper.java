/*
 * Manages a SQLite database that ships as an app asset and is copied into the app's databases
 * directory on first use; later it is opened read-write and used as a local store for dates,
 * current-info entries, gallery entries, image URLs per date, and food and beer lists. Callers run
 * createDataBase, then openDataBase, before any save, get or delete method, because those all use
 * the handle openDataBase sets. Each table is refreshed by deleting its rows and saving a new
 * list, and read back by mapping cursor columns onto the matching model object. close releases
 * both this handle and the helper's own one.
 */
package de.evvilia.e2n.plan.b;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * Starting value only: the constructor replaces it with the directory the context reports.
	 * Because the field is static, the value set by the most recently built helper is shared by
	 * every instance.
	 */
	private static String     DB_PATH        = "/data/data/de.evvilia.e2n.plan.b/databases/";
	private static String     DB_NAME        = "e2ndata.sqlite";
	/**
	 * Stays null until openDataBase runs, so every table method depends on that call having
	 * happened first.
	 */
	private SQLiteDatabase    mSQLiteDataBase;
	private final Context     mContext;

	public DataBaseHelper(Context context) {

		// Version 1 with empty onCreate and onUpgrade means this helper never creates or migrates
		// tables; the schema comes only from the copied asset file.
		super(context, DB_NAME, null, 1);
		this.mContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

	}

	/**
	 * Copies the bundled database from the assets if it does not exist yet.
	 */
	public void createDataBase() throws IOException {

		// A file that is missing or cannot be opened counts as absent, which triggers a fresh copy
		// from the assets.
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// Opening through the helper makes sure the databases directory and a file exist, so
			// the FileOutputStream in copyDataBase has a path to write to; the copy then
			// overwrites that file.
			this.getReadableDatabase();
			try {
				this.copyDataBase();
			}
			catch (IOException e) {
				// The checked IOException is turned into an Error, so callers never see the
				// IOException this method declares.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * @return true if the database file can be opened
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			// Opening read-only is only a probe; any SQLiteException is swallowed and leaves
			// checkDB null, which gives a false result.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch (SQLiteException e) {}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	private void copyDataBase() throws IOException {

		// The asset must have the same file name as the database, and it is written to the same
		// path that checkDataBase and openDataBase use.
		InputStream myInput = mContext.getAssets().open(DB_NAME);

		String outFileName = DB_PATH + DB_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop. A
		// 2500-byte asset takes writes of 1024, 1024 and 452 bytes.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException {

		String myPath = DB_PATH + DB_NAME;
		// Throws SQLException if the copied file is not there, so createDataBase must have
		// succeeded first.
		mSQLiteDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		// Closes the handle from openDataBase; super.close then closes the one the helper opened
		// in createDataBase.
		if (mSQLiteDataBase != null)
			mSQLiteDataBase.close();

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void saveDates(ArrayList<TerminInfo> terminInfos) {
		String sql = "insert into TerminInfo(name,beschreibung,flyer,datum)values (?,?,?,?)";
		// One compiled statement is reused for every row; each loop pass rebinds all four
		// parameters before executing. bindString rejects null, so every field of each TerminInfo
		// must be set.
		SQLiteStatement insert = mSQLiteDataBase.compileStatement(sql);
		for (int i = 0; i < terminInfos.size(); i++) {
			insert.bindString(1, terminInfos.get(i).getName());
			insert.bindString(2, terminInfos.get(i).getBeschreibung());
			insert.bindString(3, terminInfos.get(i).getFlyer());
			insert.bindString(4, terminInfos.get(i).getDatum());
			insert.executeInsert();
		}
		insert.close();
	}

	public ArrayList<TerminInfo> getAllDateData() {

		// Column indexes in the loop follow this projection: 0 is _id and is skipped, 1 to 4 are
		// the stored fields. An empty table gives an empty list.
		Cursor terminData = mSQLiteDataBase.query(false, "TerminInfo", new String[] { "_id", "name", "beschreibung",
		        "flyer", "datum" }, null, null, null, null, null, null);

		ArrayList<TerminInfo> allData = new ArrayList<TerminInfo>();
		while (terminData.moveToNext()) {
			TerminInfo data = new TerminInfo();
			data.setName(terminData.getString(1));
			data.setBeschreibung(terminData.getString(2));
			data.setFlyer(terminData.getString(3));
			data.setDatum(terminData.getString(4));
			allData.add(data);
		}

		terminData.close();
		return allData;

	}

	public void deleteOldDates() {
		// A null where clause removes every row, so a call to saveDates after this replaces the
		// whole table.
		mSQLiteDataBase.delete("TerminInfo", null, null);
	}

	public void saveGalleryInfos(ArrayList<BilderGallery> galleryInfos) {
		String sql = "insert into BilderGallery(eventName,eventDate,eventDateUnformated,thumbNail)values (?,?,?,?)";
		// Same reuse-and-rebind pattern as saveDates; all four getters must return non-null
		// values.
		SQLiteStatement insert = mSQLiteDataBase.compileStatement(sql);
		for (int i = 0; i < galleryInfos.size(); i++) {
			insert.bindString(1, galleryInfos.get(i).getEventName());
			insert.bindString(2, galleryInfos.get(i).getEventDate());
			insert.bindString(3, galleryInfos.get(i).getEventDateUnformated());
			insert.bindString(4, galleryInfos.get(i).getThumbNail());
			insert.executeInsert();
		}
		insert.close();
	}

	public ArrayList<BilderGallery> getAllGalleryInfos() {

		Cursor eventData = mSQLiteDataBase.query(false, "BilderGallery", new String[] { "_id", "eventName",
		        "eventDate", "eventDateUnformated", "thumbNail" }, null, null, null, null, null, null);

		ArrayList<BilderGallery> allData = new ArrayList<BilderGallery>();
		while (eventData.moveToNext()) {
			BilderGallery imageData = new BilderGallery();
			imageData.setEventName(eventData.getString(1));
			imageData.setEventDate(eventData.getString(2));
			imageData.setEventDateUnformated(eventData.getString(3));
			imageData.setThumbNail(eventData.getString(4));
			allData.add(imageData);
		}

		eventData.close();
		return allData;

	}

	public void deleteOldGalleryInfos() {
		mSQLiteDataBase.delete("BilderGallery", null, null);
	}

	public void saveAllImageUrls(ArrayList<String> imageUrls, String date) {
		String sql = "insert into ImageUrls(date,imageurl)values (?,?)";
		SQLiteStatement insert = mSQLiteDataBase.compileStatement(sql);
		for (int i = 0; i < imageUrls.size(); i++) {
			// The same date is bound for every URL, so all rows from one call share a date and can
			// later be read or deleted together by it.
			insert.bindString(1, date);
			insert.bindString(2, imageUrls.get(i));
			insert.executeInsert();
		}
		insert.close();
	}

	public ArrayList<String> getAllImageUrls(String date) {

		// Only rows whose date equals the argument are returned, and only the imageurl column
		// (index 2) is put in the list.
		Cursor eventData = mSQLiteDataBase.query(false, "ImageUrls", new String[] { "_id", "date", "imageurl" },
		        "date = ?", new String[] { date }, null, null, null, null);

		ArrayList<String> allData = new ArrayList<String>();
		while (eventData.moveToNext()) {
			allData.add(eventData.getString(2));
		}

		eventData.close();
		return allData;
	}

	public void deleteOldAllImageUrls(String date) {

		// Unlike the other delete methods, this removes only the rows for one date, leaving URLs
		// stored under other dates.
		mSQLiteDataBase.delete("ImageUrls", "date = ?", new String[] { date });
	}

	public ArrayList<AktuellInfo> getAllAktDateData() {

		// The projection has four columns, so indexes 1 to 3 map to text, flyer and datum.
		Cursor aktuellData = mSQLiteDataBase.query(false, "AktuellInfo", new String[] { "_id", "text", "flyer", "datum" },
		        null, null, null, null, null, null);

		ArrayList<AktuellInfo> allData = new ArrayList<AktuellInfo>();
		while (aktuellData.moveToNext()) {
			AktuellInfo data = new AktuellInfo();
			data.setText(aktuellData.getString(1));
			data.setFlyer(aktuellData.getString(2));
			data.setDatum(aktuellData.getString(3));
			allData.add(data);
		}

		aktuellData.close();
		return allData;

	}

	public void deleteOldAktDates() {

		mSQLiteDataBase.delete("AktuellInfo", null, null);
	}

	public void saveAktDates(ArrayList<AktuellInfo> terminInfos) {
		String sql = "insert into AktuellInfo(text,flyer,datum)values (?,?,?)";
		SQLiteStatement insert = mSQLiteDataBase.compileStatement(sql);
		for (int i = 0; i < terminInfos.size(); i++) {
			insert.bindString(1, terminInfos.get(i).getText());
			if (terminInfos.get(i).getFlyer() != null) {
				insert.bindString(2, terminInfos.get(i).getFlyer());
			} else {
				// don't keep the flyer bound for a previous row
				insert.bindNull(2);
			}
			insert.bindString(3, terminInfos.get(i).getDatum());
			insert.executeInsert();
		}
		insert.close();
	}
	
	public void saveData(ArrayList<Speisen> data) {
		String sql = "insert into Speisen(name,beschreibung,preis,kategory)values (?,?,?,?)";
		SQLiteStatement insert = mSQLiteDataBase.compileStatement(sql);
		for (int i = 0; i < data.size(); i++) {
			insert.bindString(1, data.get(i).getName());
			insert.bindString(2, data.get(i).getBeschreibung());
			insert.bindString(3, data.get(i).getPreis());
			insert.bindString(4, data.get(i).getKategory());
			insert.executeInsert();
		}
		insert.close();
	}
	
	/**
	 * @return one entry per category
	 */
	public ArrayList<Speisen> getAllSpeisen() {

		Cursor eventData = mSQLiteDataBase.query(false, "Speisen", new String[] { "_id", "name",
		        "beschreibung", "preis", "kategory" }, null, null, null, null, null, null);

		ArrayList<Speisen> allData = new ArrayList<Speisen>();
		while (eventData.moveToNext()) {
			Speisen spData = new Speisen();
			spData.setName(eventData.getString(1));
			spData.setBeschreibung(eventData.getString(2));
			spData.setPreis(eventData.getString(3));
			
			String kategorie = eventData.getString(4);
			spData.setKategory(kategorie);
			// Keeps only the first row seen for each category, in the order the query returns rows
			// since no ORDER BY is given. Rows (A, Suppe), (B, Suppe), (C, Salat) give [A, C]. The
			// inner scan checks every entry kept so far.
			boolean notFound = true;
			for (int i=0;i<allData.size();i++) {
				if (allData.get(i).getKategory().equals(kategorie)) notFound = false;
			}
			if (notFound) allData.add(spData);
		}

		eventData.close();
		return allData;

	}
	
	public ArrayList<Speisen> getAllSpeisen(String kategory) {

		Cursor eventData = mSQLiteDataBase.query(false, "Speisen", new String[] { "_id", "name",
		        "beschreibung", "preis", "kategory" }, "kategory = ?", new String[] { kategory }, null, null, null, null);

		ArrayList<Speisen> allData = new ArrayList<Speisen>();
		while (eventData.moveToNext()) {
			Speisen spData = new Speisen();
			spData.setName(eventData.getString(1));
			spData.setBeschreibung(eventData.getString(2));
			spData.setPreis(eventData.getString(3));
			spData.setKategory(eventData.getString(4));
			allData.add(spData);
		}

		eventData.close();
		return allData;

	}

	public void deleteOldSpeisenData() {
		// Empties the Speisen table so that a following saveData call does not add its rows to the
		// old ones.
		mSQLiteDataBase.delete("Speisen", null, null);
	}

	public void saveBier(ArrayList<Speisen> data) {
		String sql = "insert into Bier(name,beschreibung,preis,kategory)values (?,?,?,?)";
		// Same model class and columns as saveData, but writes to the Bier table.
		SQLiteStatement insert = mSQLiteDataBase.compileStatement(sql);
		for (int i = 0; i < data.size(); i++) {
			insert.bindString(1, data.get(i).getName());
			insert.bindString(2, data.get(i).getBeschreibung());
			insert.bindString(3, data.get(i).getPreis());
			insert.bindString(4, data.get(i).getKategory());
			insert.executeInsert();
		}
		insert.close();
	}
	
	/**
	 * @return one entry per category
	 */
	public ArrayList<Speisen> getAllBier() {

		Cursor eventData = mSQLiteDataBase.query(false, "Bier", new String[] { "_id", "name",
		        "beschreibung", "preis", "kategory" }, null, null, null, null, null, null);

		ArrayList<Speisen> allData = new ArrayList<Speisen>();
		while (eventData.moveToNext()) {
			Speisen spData = new Speisen();
			spData.setName(eventData.getString(1));
			spData.setBeschreibung(eventData.getString(2));
			spData.setPreis(eventData.getString(3));
			
			String kategorie = eventData.getString(4);
			spData.setKategory(kategorie);
			// Same first-row-per-category rule as getAllSpeisen, applied to the Bier table.
			boolean notFound = true;
			for (int i=0;i<allData.size();i++) {
				if (allData.get(i).getKategory().equals(kategorie)) notFound = false;
			}
			if (notFound) allData.add(spData);
		}

		eventData.close();
		return allData;

	}
	
	public ArrayList<Speisen> getAllBier(String kategory) {

		Cursor eventData = mSQLiteDataBase.query(false, "Bier", new String[] { "_id", "name",
		        "beschreibung", "preis", "kategory" }, "kategory = ?", new String[] { kategory }, null, null, null, null);

		ArrayList<Speisen> allData = new ArrayList<Speisen>();
		while (eventData.moveToNext()) {
			Speisen spData = new Speisen();
			spData.setName(eventData.getString(1));
			spData.setBeschreibung(eventData.getString(2));
			spData.setPreis(eventData.getString(3));
			spData.setKategory(eventData.getString(4));
			allData.add(spData);
		}

		eventData.close();
		return allData;

	}

	public void deleteOldBierData() {
		// Removes all rows from Bier, the counterpart to deleteOldSpeisenData.
		mSQLiteDataBase.delete("Bier", null, null);
	}
}
