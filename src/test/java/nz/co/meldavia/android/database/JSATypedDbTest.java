/*
 * Exercises JSATypedDbBase and JSATypedDbHelper on entity classes whose @DatabaseColumn fields
 * become table columns. Helper maps each entity class to a table built at the helper's version,
 * and getTable looks a table up by that class. FailingHelper substitutes a notes table that throws
 * on create and on upgrade. Tests open a named database file, write through the typed tables and
 * read back, sometimes with the flag that loads foreign objects. They then close the helper, so a
 * later helper at a higher version can reopen the same file and upgrade it.
 */
package nz.co.meldavia.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.meldavia.android.database.JSATypedDbBase.DatabaseColumn;
import nz.co.meldavia.android.database.JSATypedDbBase.DatabaseLookup;
import nz.co.meldavia.android.util.JSADatabaseUtil;

@RunWith(RobolectricTestRunner.class)
public class JSATypedDbTest {

	public static class Note {
		/**
		 * getItem and deleteRow pick a row by this key.
		 */
		@DatabaseColumn(isPrimaryKey = true)
		public String id;
		@DatabaseColumn
		public String title;
		@DatabaseColumn(defaultValue = "0")
		public int count;
		@DatabaseColumn
		public Date created;
		@DatabaseColumn
		public boolean done;
		/**
		 * This column exists only from version 2. On a version 1 table, reads leave tag null;
		 * upgrading to 2 gives existing rows the value none.
		 */
		@DatabaseColumn(fromVersion = 2, defaultValue = "none")
		public String tag;

		public Note() {
		}

		Note(String id, String title, int count) {
			this.id = id;
			this.title = title;
			this.count = count;
		}
	}

	public static class NoteTable extends JSATypedDbBase<Note> {
		public NoteTable(JSATypedDbHelper helper, int version) {
			super(helper, Note.class, version);
		}
	}

	public static class Person {
		@DatabaseColumn(isPrimaryKey = true)
		public String name;
		/**
		 * Pet is itself a mapped entity, so this column refers to a Pet row rather than holding a
		 * plain value.
		 */
		@DatabaseColumn
		public Pet pet;
		/**
		 * Filled on read with every Pet whose owner column names this person; the test expects
		 * exactly one.
		 */
		@DatabaseLookup(cls = Pet.class, column = "owner")
		private List<Pet> pets;

		public Person() {
		}
	}

	public static class Pet {
		@DatabaseColumn(isPrimaryKey = true)
		public String name;
		@DatabaseColumn
		public Person owner;

		public Pet() {
		}
	}

	public static class PersonTable extends JSATypedDbBase<Person> {
		public PersonTable(JSATypedDbHelper helper, int version) {
			super(helper, Person.class, version);
		}
	}

	public static class PetTable extends JSATypedDbBase<Pet> {
		public PetTable(JSATypedDbHelper helper, int version) {
			super(helper, Pet.class, version);
		}
	}

	public static class Caller {
		/**
		 * When a new Caller is written with a null id, the generated row id is copied back into
		 * this field.
		 */
		@DatabaseColumn(isPrimaryKey = true, isPrimaryKeyAutoIncremented = true)
		public Long id;
		/**
		 * A row written without a day gets the current date in four-two-two digit form, as the raw
		 * insert in the test shows.
		 */
		@DatabaseColumn(defaultValue = JSATypedDbBase.DEFAULT_CURRENT_DATE)
		public String day;

		public Caller() {
		}
	}

	public static class Call {
		@DatabaseColumn(isPrimaryKey = true)
		public String number;
		@DatabaseColumn
		public Caller caller;

		public Call() {
		}
	}

	public static class CallerTable extends JSATypedDbBase<Caller> {
		public CallerTable(JSATypedDbHelper helper, int version) {
			super(helper, Caller.class, version);
		}
	}

	public static class CallTable extends JSATypedDbBase<Call> {
		public CallTable(JSATypedDbHelper helper, int version) {
			super(helper, Call.class, version);
		}
	}

	/**
	 * The plain constructor creates tables from scratch. The initialiseDatabase form fills a new
	 * database from the asset of the same name. The assetFileName form copies the named asset
	 * instead.
	 */
	static class Helper extends JSATypedDbHelper {
		Helper(String name, int version) {
			super(RuntimeEnvironment.getApplication(), name, null, version);
		}

		Helper(String name, int version, boolean initialiseDatabase) {
			super(RuntimeEnvironment.getApplication(), name, null, version, initialiseDatabase);
		}

		Helper(String name, int version, String assetFileName) {
			super(RuntimeEnvironment.getApplication(), name, null, version, assetFileName);
		}

		/**
		 * Keyed by entity class, which is what getTable takes. Each table receives the helper's
		 * version, so fromVersion columns appear only when that version is reached.
		 */
		@Override
		protected Map<Class<?>, JSATypedDbBase<?>> getTableMap(Context context, int version) {
			Map<Class<?>, JSATypedDbBase<?>> tables = new HashMap<Class<?>, JSATypedDbBase<?>>();
			tables.put(Note.class, new NoteTable(this, version));
			tables.put(Person.class, new PersonTable(this, version));
			tables.put(Pet.class, new PetTable(this, version));
			tables.put(Caller.class, new CallerTable(this, version));
			tables.put(Call.class, new CallTable(this, version));
			return tables;
		}
	}

	/**
	 * Its notes table can be neither created nor upgraded.
	 */
	static class FailingHelper extends JSATypedDbHelper {
		FailingHelper(String name, int version) {
			super(RuntimeEnvironment.getApplication(), name, null, version);
		}

		@Override
		protected Map<Class<?>, JSATypedDbBase<?>> getTableMap(Context context, int version) {
			Map<Class<?>, JSATypedDbBase<?>> tables = new HashMap<Class<?>, JSATypedDbBase<?>>();
			tables.put(Note.class, new NoteTable(this, version) {
				@Override
				public void createTable(SQLiteDatabase db) throws Exception {
					throw new Exception("disk full");
				}

				@Override
				public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
					throw new Exception("disk full");
				}
			});
			return tables;
		}
	}

	@Test
	public void typedTableIsCreatedWrittenReadBackAndUpgraded() {
		// Version 1 creates the notes table without the tag column.
		Helper helper = new Helper("notes.db", 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		JSATypedDbBase<Note> notes = helper.getTable(Note.class);
		Note note = new Note("n1", "Parcel text", 3);
		note.created = new Date(1700000000000L);
		note.done = true;
		// insertItems writes the whole list as one batch and reports success as a boolean. The
		// Date and boolean fields are checked on read to show they survive the round trip.
		assertTrue(notes.insertItems(Arrays.asList(note, new Note("n2", "Refund call", 1)), db));

		Note read = notes.getItem("n1", db, false);
		assertEquals("Parcel text", read.title);
		assertEquals(3, read.count);
		assertEquals(note.created, read.created);
		assertTrue(read.done);
		assertNull(read.tag);
		assertEquals(2, notes.getAllItemsCount(db, false));
		// deleteRow returns the number of rows removed by key.
		assertEquals(1, notes.deleteRow("n2", db));
		// The helper is closed so the version 2 helper below can reopen the same file and upgrade
		// it.
		helper.close();

		// Opening at version 2 runs the upgrade, which adds tag and gives the existing row n1 its
		// default.
		Helper upgraded = new Helper("notes.db", 2);
		db = upgraded.getWritableDatabase();
		JSATypedDbBase<Note> notes2 = upgraded.getTable(Note.class);
		assertEquals("none", notes2.getItem("n1", db, false).tag);
		Note tagged = new Note("n3", "Lottery", 0);
		tagged.tag = "mail";
		assertTrue(notes2.insertOrUpdateItem(tagged, db));
		// getSelectedItems returns the rows whose named column equals the given value.
		assertEquals("mail", notes2.getSelectedItems("tag", "mail", db, false).get(0).tag);
		upgraded.close();
	}

	@Test
	public void batchWriteIsAllOrNothing() {
		Helper helper = new Helper("batch.db", 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		JSATypedDbBase<Note> notes = helper.getTable(Note.class);
		// The repeated key a makes the second insert fail. The count of zero below shows the first
		// insert was undone as well.
		assertFalse(notes.insertItems(Arrays.asList(new Note("a", "first", 1), new Note("a", "again", 2)), db));
		assertEquals(0, notes.getAllItemsCount(db, false));
		// A null list is refused with false rather than an exception.
		assertFalse(notes.insertItems(null, db));
		helper.close();
	}

	@Test
	public void newDatabaseIsCopiedFromItsAsset() {
		// With initialiseDatabase true, the new file is copied from the asset of its own name, so
		// the seed row exists without any insert.
		Helper helper = new Helper("seeded.db", 1, true);
		Note seed = helper.getTable(Note.class).getItem("seed", helper.getWritableDatabase(), false);
		assertEquals("From the asset", seed.title);
		assertEquals(7, seed.count);
		helper.close();

		// Here the file and asset names differ: copied.db is filled from seeded.db.
		Helper named = new Helper("copied.db", 1, "seeded.db");
		assertEquals("From the asset", named.getTable(Note.class).getItem("seed", named.getWritableDatabase(), false).title);
		named.close();
	}

	@Test
	public void tablesThatFailToBeCreatedOrUpgradedAreTriedAgainOnTheNextOpen() {
		try {
			// The table's creation failure reaches the caller as a RuntimeException thrown from
			// the constructor.
			new FailingHelper("failing.db", 1);
			fail();
		} catch (RuntimeException expected) {
		}
		// A normal helper on the same file and version still creates the table, so the failed
		// creation was not recorded as done.
		Helper created = new Helper("failing.db", 1);
		assertTrue(created.getTable(Note.class).insertItem(new Note("a", "first", 1), created.getWritableDatabase()));
		created.close();

		try {
			// The same holds for an upgrade. After it fails, the next version 2 helper upgrades
			// again and adds the tag column that the insert below writes.
			new FailingHelper("failing.db", 2);
			fail();
		} catch (RuntimeException expected) {
		}
		Helper upgraded = new Helper("failing.db", 2);
		Note tagged = new Note("b", "second", 2);
		tagged.tag = "mail";
		assertTrue(upgraded.getTable(Note.class).insertItem(tagged, upgraded.getWritableDatabase()));
		upgraded.close();
	}

	@Test
	public void newForeignItemsAreStoredUnderTheirGeneratedIds() {
		Helper helper = new Helper("calls.db", 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		Call call = new Call();
		call.number = "0400 000 000";
		call.caller = new Caller();
		// Inserting the call also inserts its new caller, whose generated id is written back to
		// call.caller.id. Reading with foreign loading on returns that same id.
		assertTrue(helper.getTable(Call.class).insertItem(call, db));
		assertEquals(call.caller.id, helper.getTable(Call.class).getItem("0400 000 000", db, true).caller.id);

		// A failed insert leaves the item's id as it was.
		Caller again = new Caller();
		again.id = call.caller.id;
		// The id is already taken, so this insert fails.
		assertFalse(helper.getTable(Caller.class).insertItem(again, db));
		assertEquals(call.caller.id, again.id);

		// A row written without a day takes the current date.
		db.execSQL("INSERT INTO CallerTable DEFAULT VALUES");
		Cursor days = db.rawQuery("SELECT day FROM CallerTable WHERE day IS NOT NULL", null);
		assertTrue(days.moveToFirst());
		// The value is passed as the failure message, so a mismatch shows what was stored.
		assertTrue(days.getString(0), days.getString(0).matches("\\d{4}-\\d{2}-\\d{2}"));
		days.close();
		helper.close();
	}

	@Test
	public void foreignObjectsThatReferToEachOtherAreWrittenOnceAndReadBack() {
		Helper helper = new Helper("people.db", 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		Person jo = new Person();
		jo.name = "Jo";
		Pet rex = new Pet();
		rex.name = "Rex";
		rex.owner = jo;
		jo.pet = rex;
		// The person and the pet refer to each other, so each must be written once rather than
		// followed round the cycle.
		assertTrue(helper.getTable(Person.class).insertItem(jo, db));

		// Reading with foreign loading on rebuilds the cycle with one object per row, so the pet's
		// owner is the very person returned, and the lookup list holds the pet.
		Person read = helper.getTable(Person.class).getItem("Jo", db, true);
		assertEquals("Rex", read.pet.name);
		assertSame(read, read.pet.owner);
		assertEquals(1, read.pets.size());
		// The stored owner column holds the person's primary key.
		Cursor pets = db.rawQuery("SELECT owner FROM PetTable WHERE name = ?", new String[] { "Rex" });
		assertTrue(pets.moveToFirst());
		assertEquals("Jo", pets.getString(0));
		pets.close();
		helper.close();
	}

	@Test
	public void emailDatabaseCopiesTheFilesAndOffersThemToSend() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new Helper("mailed.db", 1).close();
		// emailDatabase starts a chooser wrapping an ACTION_SEND_MULTIPLE intent, addressed to the
		// given recipient, with the app's database files as streams. Closing the helper beforehand
		// ensures mailed.db exists on disk.
		assertTrue(JSADatabaseUtil.emailDatabase(activity, "support@example.com"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals("support@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).toString().contains("mailed.db"));
	}
}
