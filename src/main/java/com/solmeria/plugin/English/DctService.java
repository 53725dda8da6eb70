/*
 * Android bound service that serves word candidates, word meanings and learned-word updates
 * through one IDctService binder. onBind must run before any binder call: it unpacks
 * gzip-compressed dictionary assets into database files, creates the user database with its 27
 * tables on first use, and opens six read handles that every binder method shares. CandidateList
 * passes the typed text through several stages in turn, stopping at the first that yields
 * candidates: the user tables, the one-, two- and three-letter dictionary shards, letter-doubling
 * rewrites, article and split-word rewrites, and wildcard patterns. addUsDb and delUsDb keep the
 * user tables' use counts and follower words. The binder's fields carry state between calls: the
 * key map, the last prefix that matched, the last doubled rewrite and the last list returned.
 */
package com.solmeria.plugin.English;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmeria.plugin.IDctService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Holds one SQLiteOpenHelper per database file and exposes the data only through the binder that
 * onBind returns. The helpers are created at field initialisation with the service as context, and
 * onDestroy closes each of them.
 */
public class DctService extends Service {
	
	/**
	 * rDB, rDB1 and rDB2 come from these helpers. Their tables are all named ENG plus an index:
	 * rDB's index comes from letterTable, rDB1's from twoLetterTable and rDB2's from
	 * threeLetterTable.
	 */
	MySQLiteHelper DBHlp = new MySQLiteHelper(this);
    MySQLiteHelper1 DBHlp1 = new MySQLiteHelper1(this);
    MySQLiteHelper2 DBHlp2 = new MySQLiteHelper2(this);
    /**
     * DBHlpu is the only helper the code writes through. onBind creates the usTB tables with it,
     * and addUsDb and delUsDb take writable handles from it around each change.
     */
    MySQLiteHelperu DBHlpu = new MySQLiteHelperu(this);
    /**
     * The handles from these two helpers serve GetMeaning. A WNETw table maps a word to a
     * comma-separated list of numbers, and a WNETm table holds the text for each number.
     */
    MySQLiteHelperwm DBHlpm = new MySQLiteHelperwm(this);
    MySQLiteHelperww DBHlpw = new MySQLiteHelperww(this);
    /**
     * Opened in onBind, so every binder method assumes a bind has already happened. Only uDB is
     * closed and reassigned by addUsDb and delUsDb around writes, so a separately kept reference
     * to the old handle would point at a closed database.
     */
    SQLiteDatabase rDB,rDB1,rDB2,uDB,wmDB,wwDB;
	
	/**
	 * Nothing is opened here; the database files are unpacked and opened only when a client binds.
	 */
	@Override
	public void onCreate() {
	    super.onCreate();
	}
	
	/**
	 * Closing each helper also closes the database it handed out, including the read handles
	 * stored in the fields above.
	 */
	@Override
	public void onDestroy() {
		DBHlp.close();
		DBHlp1.close();
		DBHlp2.close();
		DBHlpu.close();
		DBHlpm.close();
		DBHlpw.close();
		super.onDestroy();
	}
	
	/**
	 * Each database is unpacked or created only when its file is missing, so after a first
	 * successful bind this only opens read handles. The same stub instance is returned for every
	 * intent.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		
		// The asset is read through GZIPInputStream in copyDB, so it must hold gzip data whatever
		// its file extension is.
		File dbFile = getDatabasePath("dcte.db");
		if (!dbFile.exists()) copyDB(dbFile,"edctf1s.jpg");
		dbFile = getDatabasePath("dcte1.db");
		if (!dbFile.exists()) copyDB(dbFile,"edctf2s.jpg");
		dbFile = getDatabasePath("dcte2.db");
		if (!dbFile.exists()) copyDB(dbFile,"edctf3s.jpg");
		dbFile = getDatabasePath("usdb.db");
		// The user database has no asset. Its 27 tables are created empty: usTB0 to usTB25 hold
		// words by first letter and usTB26 holds all others, matching letterTable's user
		// numbering.
		if (!dbFile.exists()) {
			SQLiteDatabase wDB;
			try {
				// getWritableDatabase creates the usdb.db file, so later binds find it and skip
				// this block.
				wDB = DBHlpu.getWritableDatabase();
				// cr is the stored word, c its use count, and af1 to af5 up to five follower
				// words, which addUsDb keeps most recent first. Every column is not null, so an
				// unused follower slot holds '' rather than null.
				for (int n=0;n<27;n++)
					wDB.execSQL("create table usTB"+n+"(cr text not null, c integer not null, af1 text not null, af2 text not null, af3 text not null, af4 text not null, af5 text not null);");
			} catch (SQLException e) {
				// a database without all its tables would be kept by every later bind
				DBHlpu.close();
				// The half-built file is removed so the next bind runs the creation again;
				// rethrowing makes this bind fail rather than return a binder over missing tables.
				deleteDatabase("usdb.db");
				throw e;
			}
		}
		dbFile = getDatabasePath("wnetm.db");
		if (!dbFile.exists()) copyDB(dbFile,"wnetm.jpg");
		dbFile = getDatabasePath("wnetw.db");
		if (!dbFile.exists()) copyDB(dbFile,"wnetw.jpg");
		// Read handles shared by all binder calls; all except uDB stay open from here until
		// onDestroy.
		rDB = DBHlp.getReadableDatabase();
		rDB1 = DBHlp1.getReadableDatabase();
		rDB2 = DBHlp2.getReadableDatabase();
		uDB = DBHlpu.getReadableDatabase();
		wmDB = DBHlpm.getReadableDatabase();
		wwDB = DBHlpw.getReadableDatabase();

        // A single stub instance is returned, so its fields, and with them the typing state, are
        // shared by every client bound to this service.
        return myBinder;
	}
	
	/**
	 * Inflates the gzip asset fname into dbFile in 1024-byte chunks. The early return makes a
	 * second call for the same file do nothing, matching the existence checks in onBind.
	 */
	private void copyDB(File dbFile, String fname){

        if (dbFile.exists()) return;
        
        // The database directory may not exist on first run. A plain file sitting at that path is
        // deleted first so that mkdirs can create the directory in its place.
        File p = dbFile.getParentFile();
		if (!p.isDirectory()) p.delete();
		if (!p.exists()) p.mkdirs();
        
        final int BufSiz=1024;
		GZIPInputStream gzip = null;
		OutputStream os = null;
		
		try {
			// The asset is buffered and then inflated, so the bytes written below are the
			// decompressed database, not the stored asset.
			gzip = new GZIPInputStream(new BufferedInputStream(getResources().getAssets().open(fname)));
		} catch (IOException e){ }
		
		try{
			os = new FileOutputStream(dbFile);
			byte[] buffer = new byte[BufSiz];
			int count;
			// Copies until read reports end of stream; each pass writes only the count bytes
			// actually filled.
			while ((count = gzip.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
			// Flushing and closing inside the try means a failed final write still reaches the
			// IOException handler, which deletes the incomplete file.
			os.flush();
			os.close();
		} catch (FileNotFoundException e1) {	
		} catch (IOException ex){
			// a partial copy would be taken for the whole database by every later bind
			dbFile.delete();
			throw new RuntimeException(ex);
		} finally {
			try {
				// Closing a stream already closed above has no effect; this covers the paths that
				// left the try through an exception.
				if (os != null) os.close();
				if (gzip != null) gzip.close();
			} catch (IOException e) { }
		}
        
    }
	
	
	/**
	 * Binder implementation. Its fields persist between calls and link successive CandidateList
	 * calls with addUsDb and delUsDb.
	 */
	private final IDctService.Stub myBinder = new IDctService.Stub() {
		// Set by sendKeys from the 33rd character. When true, CandidateList skips the continuation
		// of doubled rewrites and the letter-doubling stage, and also accepts key[11][0] as a
		// split key.
		boolean extendedMode=false;
	    // Sixteen keys of two characters each, filled by sendKeys. isDbl maps a key's second
	    // character back to its first, and key[10][0] (plus key[11][0] in extended mode) is the
	    // split key tested in CandidateList.
	    private char key [][] = new char [16][2];
	    // The last list CandidateList returned after a direct hit or a fruitless search. When a
	    // later call finds nothing, it is handed back again with a new header. delUsDb sets it to
	    // null after a successful delete.
	    List<String> previousList=null;
	    // matchLevel counts consecutive typing calls that found no candidate at all, common or
	    // rare, and returns to 0 when one is found. repeatCount counts calls that missed the
	    // direct lookup since the last direct hit. Predictive mode resets both.
	    int repeatCount=0,matchLevel=0;
	    // commonPrefix is the last lookup that found candidates directly; later calls use it to
	    // decide where doubling scans and word splits start. doubled is the rewritten lookup from
	    // the last successful letter doubling, applied again on the following keystrokes.
	    String commonPrefix="",doubled="";
	    // Raised each time a doubled rewrite produces candidates. doubled.length() minus
	    // doubledOffset is the typed length that doubled stands for.
	    int doubledOffset=0;
	    // Written by preWord when the current word starts the text, a line or a sentence.
	    // Predictive mode capitalises stored followers by it, and addUsDb uses it to decide
	    // whether a leading capital is lowered before storing.
	    boolean autoCapitalize=false;
	    
	    // Reads the entry as 16 character pairs in its first 32 characters, so it must be at least
	    // 32 long: key i gets entry[2i] and entry[2i+1]. A 33rd character of '1' turns extended
	    // mode on; any other 33rd character, or an entry of exactly 32, turns it off. Example: an
	    // entry starting "abcd" gives key[0] = {'a','b'} and key[1] = {'c','d'}.
	    @Override
		public void sendKeys(String entry) throws RemoteException {
	    	
			char[] keys = entry.toCharArray();
	    	for(int i=0;i<16;i++)
				for(int j=0;j<2;j++)
					key[i][j] = 0;
			for(int i=0;i<16;i++) key[i][0]=keys[i*2];
			for(int i=0;i<16;i++) key[i][1]=keys[i*2+1];
	        if (keys.length>32 && keys[32]=='1') extendedMode=true;
	        else extendedMode=false;
		}
		
	    // Returns a new list holding the same ten fixed strings on every call; it reads neither
	    // the stub's state nor any database.
	    @Override
		public List<String> GetData() throws RemoteException {
			List<String> list = new ArrayList<String>();
			list.add("");
			list.add("");
			list.add("#395069");
			list.add("#FFFFFF");
			list.add("17");
			list.add("3");
			list.add("");
			list.add("");
			list.add("");
			list.add("");
			return list;
		}
		
	    // Finds the word case-insensitively in the WNETw shard chosen by getWW and splits that
	    // row's second column on commas. For each number found in its WNETm shard, it appends "k.
	    // text" and a blank line. The result is null when the word is unknown, and "" when the
	    // word is known but none of its numbers has a row.
	    @Override
		public String GetMeaning(String word) throws RemoteException {
		
	    	String mn="";
	        // The word is bound as a parameter; only the table suffix is concatenated, and only
	        // the first matching row is used.
	        Cursor c2 = wwDB.rawQuery("select * from WNETw"+ getWW(word) + " where upper(eng) = upper(?)",new String[] {word});
	        
	        if (c2.getCount()==0) mn=null;
	        else {
	        	c2.moveToFirst();
	        	
	        	String[] synset = c2.getString(1).split(",");
	        	
	        	for(int m=0;m<synset.length;m++) {
		        	// A part that is not a number leaves n at 0. getWM sends 0 to shard 0, where
		        	// it matches only a row whose num is 0.
		        	int n=0;
		        	try {
		        		n = Integer.parseInt(synset[m]);
		        	} catch(Exception e){}
		        	// Each number picks its own WNETm shard, so one word may need queries on
		        	// several tables; each cursor is closed inside the loop.
		        	Cursor c3 = wmDB.rawQuery("select * from WNETm"+getWM(n)+" where num = "+n,null);
		        	if (c3.getCount()>0)
		        	{
		        		c3.moveToFirst();
		        		// The number shown is the part's position, not a running count. If only
		        		// the first and third numbers have rows, the text reads "1. ..." followed
		        		// by "3. ...".
		        		mn = mn + (m+1)+". " +c3.getString(1) +"\n\n";
		        	}
		        	c3.close();
		        }
	        	
	        }
	        
	        c2.close();
	        return mn;
		}
	    
		// GetHangul, GetSim and GetDsc return null for every input.
		@Override
		public List<String> GetHangul(String word,int fuzz)
				throws RemoteException {
			
			return null;
		}

		@Override
		public List<String> GetSim(String word) throws RemoteException {
			
			return null;
		}

		@Override
		public String GetDsc(String word) throws RemoteException {
			
			return null;
		}

		// Returns candidates for the word being typed at the end of text. While typing, slot 0 is
		// a status ("a", "b", "h", "i" or a level), slot 1 the default choice or "", slot 2 the
		// typed word, and candidates start at slot 3. Adding loops stop at MaxCandidate+2 entries.
		// Stages run in a fixed order and each returns as soon as it yields a candidate, so
		// earlier stages take priority. With an empty word, the layout differs (see the predictive
		// branch).
		@Override
		public List<String> CandidateList(String text, String Ckey, String word, int MaxCandidate,int MaxSimilar)
				throws RemoteException {
			
			List<String> mylist= new ArrayList<String>();
			Cursor c,c2;
			ArrayList<String> rareList;
			String prefix="",mn="",doubledLetter="",lookup,dicno;
			int capitalized=0,lev=0,c1=0,repeat=0,quoted,level;

			if (word.equals("")) {
				// if word="", predictive mode			
				matchLevel=0;
				repeatCount=0;
				commonPrefix="";
				doubled="";
				doubledOffset=0;
				// The predictive header has only two slots, both "0", so followers of the previous
				// word start at index 2, not at 3 as in the typing layout.
				mylist.add("0");
				mylist.add("0");
				word = preWord(word,text);
				if (!word.equals("")) {
					// Only the first matching row is read. Its columns 2 to 6 are af1 to af5, the
					// followers from most to least recent; empty ones are skipped.
					c = uDB.rawQuery("select * from usTB"+letterTable(word.charAt(0),true)+" where upper(cr) = upper(?)",new String[] {word});
					if (c.getCount()>0) {
		        		c.moveToFirst();
		        		if (!c.getString(2).equals("")) mylist.add(autoCapitalize?cap(c.getString(2)):c.getString(2));
		        		if (!c.getString(3).equals("")) mylist.add(autoCapitalize?cap(c.getString(3)):c.getString(3));
		        		if (!c.getString(4).equals("")) mylist.add(autoCapitalize?cap(c.getString(4)):c.getString(4));
		        		if (!c.getString(5).equals("")) mylist.add(autoCapitalize?cap(c.getString(5)):c.getString(5));
		        		if (!c.getString(6).equals("")) mylist.add(autoCapitalize?cap(c.getString(6)):c.getString(6));
		        	}
					c.close();
				}
	        }
			else {
				//	Lower case if capital was pressed
				lookup = word;
				// Only the first character is lowered, so "HeLLo" is looked up as "heLLo".
				// capitalized makes every candidate below pass through cap before it is added.
				if (Character.isUpperCase(word.charAt(0))) {
					capitalized = 1;
					lookup = low(word);
				}
				
				// Reserve the three header slots, which the special cases below may fill before
				// any lookup.
				mylist.add("");
				mylist.add("");
				mylist.add("");
				// Get the word before the current one
				if (text.length()>word.length()) {
					// s is the text without the current word and the character before it; the loop
					// then counts back over non-separator characters. Example: text "it ys" with
					// word "ys" gives s = "it" and prefix "it".
					CharSequence s = text.subSequence(0, text.length()-word.length()-1);
					if (s.length()>0) {
						c1  = 0;
						int i = 1;
						while ((i<s.length()+1) && !isSeperator(s.charAt(s.length()-i))) {
							c1=c1+1;
							i=i+1;
						}
						prefix = s.subSequence(s.length()-c1, s.length()).toString();
					}
				}		
				
				if (prefix.length()>0) {
					String pw = low(prefix);
					// One of these words typed before "ys" makes "is" the only answer, capitalised
					// when the typed word was.
					if ((pw.equals("it") || pw.equals("this") || pw.equals("that") || pw.equals("there") || pw.equals("he") || pw.equals("she")) && lookup.equals("ys")) {
						lev=1;
						mn="is";
					}
				}
					
				// "shuw" anywhere in the lookup is rewritten to "show" and searched normally; lev
				// -1 only sets slot 0 to "a".
				if (lookup.contains("shuw")){
					lookup = lookup.replace("shuw", "show");
					lev = -1;
				}
				else if (lookup.equals("tee") || lookup.equals("t'")) {
					lev=2;
					mn="the";
				}
				else if (word.equals("i")) {
					lev=3;
					mn="I";
				}
				
				if (lev==-1) mylist.set(0, "a");
				else if (lev==1){
					if (capitalized==1) mylist.set(1,cap(mn));
					else mylist.set(1,mn);
					mylist.set(0, "a");				
					mylist.add(capitalized==0?mn:cap(mn));
					mylist.set(2,word);
					return mylist;
				}
				else if (lev==2){
					if (capitalized==1) mylist.set(1,cap(mn));
					else mylist.set(1,mn);
					mylist.set(0, "a");
					mylist.add(mylist.get(1));
				}
				else if (lev==3){
					mylist.set(1,mn);
					mylist.set(0, "i");
					mylist.add(mn);
				}
				
				// Continues a doubled rewrite from an earlier call. Example: doubled "loo" stored
				// for typed "lp" with offset 1; the next input "lpk" is 3 long, not under 3-1 = 2,
				// so lookup becomes "loo" + "k" = "look". Input shorter than that means keys were
				// deleted, and the rewrite is dropped.
				if (!extendedMode && !doubled.equals("")) {
					if (lookup.length()<doubled.length()-doubledOffset) {
						doubled = "";
						doubledOffset=0;
						commonPrefix="";
					}
					else {
						lookup = doubled + lookup.substring(doubled.length()-doubledOffset);
						mylist.set(0, "a");
					}
				}
				
				// Verify Double quote
				quoted=0;
				// Doubling each quote lets the lookup sit inside the double-quoted SQL string
				// literals below. quoted then turns off the letter-doubling stage and the second
				// wildcard pass, which build strings from the lookup.
				if (lookup.contains("\"")) {
					lookup=lookup.replaceAll("\"", "\"\"");
					quoted=1;
				}
				
				//Get Candidate from US_DB
				c = uDB.rawQuery("select cr from usTB"+letterTable(lookup.charAt(0),true)+" where cr like \""+lookup+"%\" or cr like \""+cap(lookup)
        			+"%\" order by (case when length(cr)="+lookup.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
				if (c.getCount()>0){
	        		c.moveToFirst();
	        		do {
	        			// With capitalised input, each stored word is shown with a capital first
	        			// letter, so a lowercase entry still matches what was typed.
	        			mn = capitalized==0?c.getString(0):cap(c.getString(0));
	        			if (!mylist.contains(mn)) {
	        				// The list stops at MaxCandidate+2 entries, which is the three header
	        				// slots plus MaxCandidate-1 candidates; duplicates are skipped without
	        				// using room.
	        				if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	        				else break;
	        			}
	        		} while(c.moveToNext());
	        	}
				c.close();
				
				// Holds dictionary rows whose second column is 10001 or more; they join the list
				// only after the other candidates.
				rareList = new ArrayList<String>();
				
				if (mylist.size()<MaxCandidate+2){
					//Get Candidate from ENG_DB
					c = rDB.rawQuery("select * from ENG"+letterTable(lookup.charAt(0),false)+" where eng like \""+lookup+"%\" or eng like \""+cap(lookup)+
	    				"%\" order by (case when length(eng)="+lookup.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
					if (c.getCount()>0) {
						c.moveToFirst();
						do {
			        		mn = capitalized==0?c.getString(0):cap(c.getString(0));
			        		// The limit counts rareList too, so rare rows also use up room: both
			        		// lists together hold at most MaxCandidate+2 entries.
			        		if (mylist.size()+rareList.size()>=MaxCandidate+2) break;
		        			if (c.getInt(1)<10001) {
		        				if (!mylist.contains(mn)) 
		        					mylist.add(mn);
		        			}
		        			else if (!rareList.contains(mn)) 
		        				rareList.add(mn);
			        	}while(c.moveToNext());
					}
					c.close();
				}
				
				// Runs only while room is left; a one-character lookup skips the two- and
				// three-letter shards.
				if (mylist.size()<MaxCandidate+2){
					if (lookup.length()>1) {
						// dicno, the first two letters with the first lowered, picks the
						// two-letter shard. It is also tested below against the fifteen starts for
						// which rDB2 is searched.
						dicno = low(lookup.substring(0,2));
						c2 = rDB1.rawQuery("select * from ENG"+twoLetterTable(dicno)+" where eng like \""+lookup+"%\" or eng like \""+cap(lookup)+"%\" order by (case when length(eng)="+lookup.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
		        		if (c2.getCount()>0) {
		        			c2.moveToFirst();
		        			do {
		        				mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
		        				if (mylist.size()+rareList.size()>=MaxCandidate+2) break;
		        				if (c2.getInt(1)<10001) {
		        					if (!mylist.contains(mn))
				        				mylist.add(mn);
		        				}
		        				else if (!rareList.contains(mn)) 
			        				rareList.add(mn);
		    	        	}while(c2.moveToNext());
		        		}
		        		c2.close();
		        		// The three-letter shard is searched only for lookups of three or more
		        		// characters whose first two letters are one of these fifteen;
		        		// threeLetterTable then maps the first three letters.
		        		if (mylist.size()+rareList.size()<MaxCandidate+2 && lookup.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
				        	dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
				        	dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
				        	dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
		        			c2 = rDB2.rawQuery("select * from ENG"+threeLetterTable(low(lookup.substring(0,3)))+" where eng like \""+lookup+"%\" or eng like \""+cap(lookup)+"%\" order by (case when length(eng)="+lookup.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
			        		if (c2.getCount()>0) {
			        			c2.moveToFirst();
		        				do {
		        					mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
		        					if (mylist.size()+rareList.size()>=MaxCandidate+2) break;
		        					if (c2.getInt(1)<10001) {
			        					if (!mylist.contains(mn)) {
					        				mylist.add(mn);
					        			}
		        					}
		        					else if (!rareList.contains(mn)) 
				        				rareList.add(mn);
		    	        		}while(c2.moveToNext());
				        		
			        		}
			        		c2.close();
		        		}
					}
				}
				
				// Rare rows count here too, so a lookup with only rare matches resets matchLevel
				// even though it does not take the direct-hit return below.
				if (mylist.size()+rareList.size()>3) matchLevel=0;
				else matchLevel++;
				
				// If condition fullfilled just return mylist
				if (mylist.size()>3) {
					repeatCount=0;
					// Remembering the lookup lets later calls know how far the typed text last
					// matched directly.
					commonPrefix=lookup;
					// Rare rows fill only the room left after the common ones, in the order the
					// queries returned them.
					if (rareList.size()>0){
						for(int i=0;i<rareList.size() && mylist.size()<MaxCandidate+2;i++)
							if (!mylist.contains(rareList.get(i))) 
								mylist.add(rareList.get(i));
					}
					mn=capitalized==0?lookup:cap(lookup);
					// When the exact lookup is a candidate and slot 1 is still empty, it becomes
					// the default and moves to slot 3. Otherwise an empty slot 1 takes the first
					// candidate. This same promotion ends most returns below.
					lev = mylist.indexOf(mn);
					if (lev>0) {
						if (mylist.get(1).equals("")) {
							mylist.set(1, mn);
							mylist.remove(lev);
							mylist.add(3, mn);
						}
					}
					else {
						if (mylist.get(1).equals(""))
							mylist.set(1, mylist.get(3));
					}	
					// Slot 2 is set last, to the word as typed rather than the rewritten lookup.
					mylist.set(2,word);		
					// Kept so that the fallbacks near the end can hand this list back with a new
					// header when later keystrokes find nothing.
					previousList=mylist;
					return mylist;
				}
				
				// repeat counts calls since the last direct hit. level is matchLevel, raised from
				// 1 to 2 once such misses repeat.
				repeat = ++repeatCount;
				
				level = matchLevel;
				if (level == 1) {
					if (repeat > 1) level = 2;
				}
				
				// Deal with double wrong vowel usually occur twice
				if (!extendedMode && quoted==0){
					// extraList keeps rare rows for the doubled word apart from rareList, and
					// typedList keeps rows for the raw typed word. Both are merged only in the
					// success and fallback branches below.
					ArrayList<String> extraList = new ArrayList<String>();
					ArrayList<String> typedList = new ArrayList<String>();

					// Get double wrong vowel word 
					String dblword="";
					if (commonPrefix.length()>0) {
						for (int k = lookup.length()-1;k>commonPrefix.length()-2;k--) {
		        			doubledLetter=isDbl(lookup.charAt(k));
		        			if (!doubledLetter.equals("")) {
		        				dblword = lookup.substring(0,k)+doubledLetter+doubledLetter+lookup.substring(k+1);
		        				break;
		        			}
		        		}
						if (dblword.equals("") && commonPrefix.length()>1){
							for (int k = commonPrefix.length()-2;k>0;k--) {
			        			doubledLetter=isDbl(lookup.charAt(k));
			        			if (!doubledLetter.equals("")) {
			        				dblword = lookup.substring(0,k)+doubledLetter+doubledLetter+lookup.substring(k+1);
			        				break;
			        			}
					        }
						}
					}
					else for (int k = 1;k<lookup.length();k++) {
	        			doubledLetter=isDbl(lookup.charAt(k));
	        			if (!doubledLetter.equals("")) {
	        				dblword = lookup.substring(0,k)+doubledLetter+doubledLetter+lookup.substring(k+1);
	        				break;
	        			}
	        		}
						
					//Get Candidate from US_DB
					if (!dblword.equals("")) {
						c = uDB.rawQuery("select cr from usTB"+letterTable(dblword.charAt(0),true)+" where cr like \""+dblword+"%\" or cr like \""+cap(dblword)
	        	    			+"%\" order by (case when length(cr)="+dblword.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
	    				if (c.getCount()>0){
	    	        		c.moveToFirst();
	    	        		do {
	    	        			mn = capitalized==0?c.getString(0):cap(c.getString(0));
	    	        			if (!mylist.contains(mn)) {
	    	        				if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	    	        				else break;
	    	        			}
	    	        		} while(c.moveToNext());
	    	        	}
	    				c.close();
	    				
	    				// These dictionary loops count extraList against the limit but not
	    				// rareList, which is merged later and cut by the same limit then.
	    				if (mylist.size()+extraList.size()<MaxCandidate+2){
	    					//Get Candidate from ENG_DB
	    					c = rDB.rawQuery("select * from ENG"+letterTable(dblword.charAt(0),false)+" where eng like \""+dblword+"%\" or eng like \""+cap(dblword)+
	    						"%\" order by (case when length(eng)="+dblword.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	    					if (c.getCount()>0) {
	    						c.moveToFirst();
	    						do {
	    			        		mn = capitalized==0?c.getString(0):cap(c.getString(0));
	    			        		if (mylist.size()+extraList.size()>=MaxCandidate+2) break;
	    		        			if (c.getInt(1)<10001) {
	    		        				if (!mylist.contains(mn)) 
	    		        					mylist.add(mn);
	    		        			}
	    		        			else if (!extraList.contains(mn)) 
	    		        				extraList.add(mn);
	    			        	}while(c.moveToNext());
	    					}
	    					c.close();
	    				}
	    				
	    				if (mylist.size()+extraList.size()<MaxCandidate+2 && dblword.length()>1) {
	    					dicno = low(dblword.substring(0,2));
	    					c2 = rDB1.rawQuery("select * from ENG"+twoLetterTable(dicno)+" where eng like \""+dblword+"%\" or eng like \""+cap(dblword)+"%\" order by (case when length(eng)="+dblword.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	    	        		if (c2.getCount()>0) {
	    	        			c2.moveToFirst();
	    	        			do {
	    	        				mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	    	        				if (mylist.size()+extraList.size()>=MaxCandidate+2) break;
	    		        			if (c2.getInt(1)<10001) {
	    		        				if (!mylist.contains(mn))
	    				        				mylist.add(mn);
	    		        			}
	    		        			else if (!extraList.contains(mn)) 
	    			        				extraList.add(mn);
	    		    	        	}while(c2.moveToNext());
	    	        		}
	    	        		c2.close();
	    	        		if (mylist.size()+extraList.size()<MaxCandidate+2 && dblword.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
	    				        	dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
	    				        	dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
	    				        	dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
	    	        			c2 = rDB2.rawQuery("select * from ENG"+threeLetterTable(low(dblword.substring(0,3)))+" where eng like \""+dblword+"%\" or eng like \""+cap(dblword)+"%\" order by (case when length(eng)="+dblword.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	    		        		if (c2.getCount()>0) {
	    		        			c2.moveToFirst();
	    	        				do {
	    	        					mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	    	        					if (mylist.size()+extraList.size()>=MaxCandidate+2) break;
	    	        					if (c2.getInt(1)<10001) {
	    		        					if (!mylist.contains(mn)) {
	    				        				mylist.add(mn);
	    				        			}
	    	        					}
	    	        					else if (!extraList.contains(mn)) 
	    			        				extraList.add(mn);
	    	    	        		}while(c2.moveToNext());
	    			        		
	    		        		}
	    		        		c2.close();
	    	        		}
	    				}
					}
					
					// Candidates for the word as typed when it was changed above
					if (!lookup.equals(low(word))) {
						// Unlike most searches, these bind word+"%" as parameters, so the raw
						// typed word needs no quote escaping. This block runs only when shuw or a
						// doubled rewrite changed the lookup.
						c = uDB.rawQuery("select cr from usTB"+letterTable(word.charAt(0),true)+" where cr like ? or cr like ?"
	        	    			+" order by (case when length(cr)="+word.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,new String[] {word+"%",cap(word)+"%"});
						if (c.getCount()>0){
	    	        		c.moveToFirst();
	    	        		do {
	    	        			mn = capitalized==0?c.getString(0):cap(c.getString(0));
	    	        			if (!typedList.contains(mn)) {
	    	        				if (typedList.size()<MaxCandidate+2) typedList.add(mn);
	    	        				else break;
	    	        			}
	    	        		} while(c.moveToNext());
	    	        	}
	    				c.close();
	    				if (typedList.size()<MaxCandidate+2) {
	    					c = rDB.rawQuery("select * from ENG"+letterTable(word.charAt(0),false)+" where eng like ? or eng like ?"+
		    						" order by (case when length(eng)="+word.length()+" then 1 else 2 end)  limit " + MaxCandidate,new String[] {word+"%",cap(word)+"%"});
	    					if (c.getCount()>0){
		    	        		c.moveToFirst();
		    	        		do {
		    	        			mn = capitalized==0?c.getString(0):cap(c.getString(0));
		    	        			if (!typedList.contains(mn)) {
		    	        				if (typedList.size()<MaxCandidate+2) typedList.add(mn);
		    	        				else break;
		    	        			}
		    	        		} while(c.moveToNext());
		    	        	}
		    				c.close();
	    				}
	    				if (typedList.size()<MaxCandidate+2 && word.length()>1) {
	    					dicno = low(word.substring(0,2));
	    					c2 = rDB1.rawQuery("select * from ENG"+twoLetterTable(dicno)+" where eng like ? or eng like ? order by (case when length(eng)="+word.length()+" then 1 else 2 end)  limit " + MaxCandidate,new String[] {word+"%",cap(word)+"%"});
	    					if (c2.getCount()>0){
		    	        		c2.moveToFirst();
		    	        		do {
		    	        			mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
		    	        			if (!typedList.contains(mn)) {
		    	        				if (typedList.size()<MaxCandidate+2) typedList.add(mn);
		    	        				else break;
		    	        			}
		    	        		} while(c2.moveToNext());
		    	        	}
		    				c2.close();
		    				if (typedList.size()<MaxCandidate+2 && word.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
	    				        	dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
	    				        	dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
	    				        	dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
		    					c2 = rDB2.rawQuery("select * from ENG"+threeLetterTable(low(word.substring(0,3)))+" where eng like ? or eng like ? order by (case when length(eng)="+word.length()+" then 1 else 2 end)  limit " + MaxCandidate,new String[] {word+"%",cap(word)+"%"});
		    					if (c2.getCount()>0){
			    	        		c2.moveToFirst();
			    	        		do {
			    	        			mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
			    	        			if (!typedList.contains(mn)) {
			    	        				if (typedList.size()<MaxCandidate+2) typedList.add(mn);
			    	        				else break;
			    	        			}
			    	        		} while(c2.moveToNext());
			    	        	}
			    				c2.close();
		    				}
	    				}
					}
					
					// The doubled word found candidates. It is stored and doubledOffset raised so
					// the next keystroke continues it, and candidates merge in the order common,
					// extra, rare, typed.
					if (mylist.size()>3) {
						doubled = dblword;
						doubledOffset++;
						if (extraList.size()>0){
							for(int i=0;i<extraList.size() && mylist.size()<MaxCandidate+2;i++)
								if (!mylist.contains(extraList.get(i))) 
									mylist.add(extraList.get(i));
						}
						if (rareList.size()>0){
							for(int i=0;i<rareList.size() && mylist.size()<MaxCandidate+2;i++)
								if (!mylist.contains(rareList.get(i))) 
									mylist.add(rareList.get(i));
						}
						if (typedList.size()>0){
							for(int i=0;i<typedList.size() && mylist.size()<MaxCandidate+2;i++)
								if (!mylist.contains(typedList.get(i))) 
									mylist.add(typedList.get(i));
						}
						// Wherever slot 0 is set to "a", the shown candidates rest on a rewritten
						// lookup.
						mylist.set(0, "a");
						// The default is the first candidate cut to one character longer than
						// lookup, the length of a single doubling. Example: lookup "lp" with first
						// candidate "look" gives "loo", which is promoted only if it is itself a
						// candidate.
						mn = mylist.get(3).substring(0, lookup.length()+1);
						lev = mylist.indexOf(mn);
						if (lev>0) {
							if (mylist.get(1).equals("")) {
								mylist.set(1, mn);
								mylist.remove(lev);
								mylist.add(3, mn);
							}
						}
						else {
							if (mylist.get(1).equals(""))
								mylist.set(1, mylist.get(3));
						}
						mylist.set(2,word);	
		        		return mylist;
		        	}
					// No common candidate came from doubling. Rare rows alone are used when there
					// are any; only without them do the doubled rare rows and typed-word rows come
					// in, with slot 0 set to "a" when doubled rare rows do.
					if (rareList.size()+extraList.size()+typedList.size()>0){
						if (rareList.size()>0){
							for(int i=0;i<rareList.size() && mylist.size()<MaxCandidate+2;i++)
								if (!mylist.contains(rareList.get(i))) 
									mylist.add(rareList.get(i));
						}
						else {
							if (extraList.size()>0){
								mylist.set(0, "a");
								for(int i=0;i<extraList.size() && mylist.size()<MaxCandidate+2;i++)
									if (!mylist.contains(extraList.get(i))) 
										mylist.add(extraList.get(i));
							}
							if (typedList.size()>0) {
								for(int i=0;i<typedList.size() && mylist.size()<MaxCandidate+2;i++)
									if (!mylist.contains(typedList.get(i))) 
										mylist.add(typedList.get(i));
							}
						}
						mn=capitalized==0?lookup:cap(lookup);
						lev = mylist.indexOf(mn);
						if (lev>0) {
							if (mylist.get(1).equals("")) {
								mylist.set(1, mn);
								mylist.remove(lev);
								mylist.add(3, mn);
							}
						}
						else {
							if (mylist.get(1).equals(""))
								mylist.set(1, mylist.get(3));
						}	
						mylist.set(2,word);		
		        		return mylist;
					}
				}
				else {
					// With the doubling stage off, because of extended mode or a quote in the
					// lookup, rare dictionary rows are returned right away if any were found.
					if (rareList.size()>0){
						for(int i=0;i<rareList.size() && mylist.size()<MaxCandidate+2;i++)
							if (!mylist.contains(rareList.get(i))) 
								mylist.add(rareList.get(i));
						mn=capitalized==0?lookup:cap(lookup);
						lev = mylist.indexOf(mn);
						if (lev>0) {
							if (mylist.get(1).equals("")) {
								mylist.set(1, mn);
								mylist.remove(lev);
								mylist.add(3, mn);
							}
						}
						else {
							if (mylist.get(1).equals(""))
								mylist.set(1, mylist.get(3));
						}	
						mylist.set(2,word);		
		        		return mylist;
					}
				}
				// common is the part of the lookup still backed by the last direct hit. Example
				// with commonPrefix "hel": lookup "helx" keeps "hel"; "he", after keys were
				// deleted, gives "he"; "hxlp" gives "he". A commonPrefix of one character or none
				// survives only if the lookup contains it.
				String common;
				if (commonPrefix.length()>1) {
					if (lookup.contains(commonPrefix)) common = commonPrefix;
					else if (lookup.length()<commonPrefix.length()) common = lookup;
					else {
						common = commonPrefix.substring(0, commonPrefix.length()-1);
					}
				}
				else {
					common = lookup.contains(commonPrefix)?commonPrefix:"";
				}
				
				//	Add "an" if not exceed MaxCandidate+2 limit
				if (lookup.indexOf("an")==0 && lookup.length()>3) {
					prefix=dblQuote(lookup.substring(2,lookup.length()));
					c = uDB.rawQuery("select cr from usTB"+letterTable(prefix.charAt(0),true)+" where cr like \""+prefix+"%\" or cr like \""+cap(prefix)
	    	    			+"%\" order by (case when length(cr)="+prefix.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
					if (c.getCount()>0) {
						c.moveToFirst();
						do {
							mn = capitalized==0?"an "+c.getString(0):cap("an "+c.getString(0));
							if (!mylist.contains(mn)){
								if (mylist.size()<MaxCandidate+2) mylist.add(mn);
								else break;
							}
						}
						while (c.moveToNext());
					}
					c.close();
					if (mylist.size()<MaxCandidate+2) {
						// The article searches read only the eng column, and their dictionary
						// queries carry an f bound of 10001 written into the SQL.
						c2 = rDB.rawQuery("select eng from ENG"+letterTable(prefix.charAt(0),false)+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+
								"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
						if (c2.getCount()>0){
							c2.moveToFirst();
							do {
	    						mn = capitalized==0?"an "+ c2.getString(0):cap("an "+c2.getString(0));
								if (!mylist.contains(mn)) {
									if (mylist.size()<MaxCandidate+2) mylist.add(mn);
									else break;
								}
	    					}
							while (c2.moveToNext());
						}
						c2.close();
					}
					if (mylist.size()<MaxCandidate+2 && prefix.length()>1) {
						dicno = low(prefix.substring(0,2));
						c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	        			if (c2.getCount()>0) {
	        				c2.moveToFirst();
	        				do {
	        					mn = capitalized==0?"an "+c2.getString(0):cap("an "+c2.getString(0));
								if (!mylist.contains(mn)) {
									if (mylist.size()<MaxCandidate+2) mylist.add(mn);
									else break;
								}
	        				}
	        				while (c2.moveToNext());
	        			}
	        			c2.close();
	        			if (mylist.size()<MaxCandidate+2 && prefix.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
					        	dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
					        	dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
					        	dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
	        				c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(prefix.substring(0,3)))+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
				        	if (c2.getCount()>0) {
				        		c2.moveToFirst();
	        					do {
	        						mn = capitalized==0?"an "+c2.getString(0):cap("an "+c2.getString(0));
	        						if (!mylist.contains(mn)) {
										if (mylist.size()<MaxCandidate+2) mylist.add(mn);
										else break;
									}
	    	        			}
	        					while (c2.moveToNext());
	        				}
	        				c2.close();
	        			}
					}
					// A lookup starting with "an" is also tried as "a" plus the rest; for example,
					// "anet" is offered both as "an et..." and as "a net...".
					if (mylist.size()<MaxCandidate+2 && lookup.length()>2) {
						prefix = dblQuote(lookup.substring(1,lookup.length()));	
						c = uDB.rawQuery("select cr from usTB"+letterTable(prefix.charAt(0),true)+" where cr like \""+prefix+"%\" or cr like \""+cap(prefix)
	    	    					+"%\" order by (case when length(cr)="+prefix.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
						if (c.getCount()>0) {
							c.moveToFirst();
							do {
	    						mn = capitalized==0?"a "+c.getString(0):cap("a "+c.getString(0));
								if (!mylist.contains(mn)) {
									if (mylist.size()<MaxCandidate+2) mylist.add(mn);
									else break;
								}
							}
	    					while (c.moveToNext());
						}
						c.close();
						
						if (mylist.size()<MaxCandidate+2){
							c2 = rDB.rawQuery("select eng from ENG"+letterTable(prefix.charAt(0),false)+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+
								"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
							if (c2.getCount()>0){
								c2.moveToFirst();
								do {
	        						mn = capitalized==0?"a "+c2.getString(0):cap("a "+c2.getString(0));
									if (!mylist.contains(mn)) {
										if (mylist.size()<MaxCandidate+2) mylist.add(mn);
										else break;
									}
	        					}
								while (c2.moveToNext());
							}
							c2.close();
						}
						if (mylist.size()<MaxCandidate+2 && prefix.length()>1) {
							dicno = low(prefix.substring(0,2));
							c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
				        	if (c2.getCount()>0) {
				        		c2.moveToFirst();
				        		do {
				        			mn = capitalized==0?"a "+c2.getString(0):cap("a "+c2.getString(0));
				        			if (!mylist.contains(mn)) {
										if (mylist.size()<MaxCandidate+2) mylist.add(mn);
										else break;
									}
			        			}
				        		while (c2.moveToNext());
				        	}
				        	c2.close();
				        	if (mylist.size()<MaxCandidate+2 && prefix.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
						        	dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
						        	dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
						        	dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
				        		c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(prefix.substring(0,3)))+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
					        	if (c2.getCount()>0) {
					        		c2.moveToFirst();
		        					do {
		        						mn = capitalized==0?"a "+c2.getString(0):cap("a "+c2.getString(0));
		        						if (!mylist.contains(mn)) {
											if (mylist.size()<MaxCandidate+2) mylist.add(mn);
											else break;
										}
		    	        			}
		        					while (c2.moveToNext());
		        				}
				        		c2.close();
			    	        }
			    	    }
					}
				}
				else if (lookup.indexOf("a")==0 && lookup.length()>2) {
					prefix = dblQuote(lookup.substring(1,lookup.length()));	
					c = uDB.rawQuery("select cr from usTB"+letterTable(prefix.charAt(0),true)+" where cr like \""+prefix+"%\" or cr like \""+cap(prefix)
	    					+"%\" order by (case when length(cr)="+prefix.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
					if (c.getCount()>0) {
						c.moveToFirst();
						do {
							mn = capitalized==0?"a "+c.getString(0):cap("a "+c.getString(0));
							if (!mylist.contains(mn)) {
								if (mylist.size()<MaxCandidate+2) mylist.add(mn);
								else break;
							}
						}
						while (c.moveToNext());
					}
					c.close();
					
					if (mylist.size()<MaxCandidate+2){
						c2 = rDB.rawQuery("select eng from ENG"+letterTable(prefix.charAt(0),false)+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+
							"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
						if (c2.getCount()>0){
							c2.moveToFirst();
							do {
	    						mn = capitalized==0?"a "+c2.getString(0):cap("a "+c2.getString(0));
								if (!mylist.contains(mn)) {
									if (mylist.size()<MaxCandidate+2) mylist.add(mn);
									else break;
								}
	    					}
							while (c2.moveToNext());
						}
						c2.close();
					}
					if (mylist.size()<MaxCandidate+2 && prefix.length()>1) {
						dicno = low(prefix.substring(0,2));
						c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
			        	if (c2.getCount()>0) {
			        		c2.moveToFirst();
			        		do {
			        			mn = capitalized==0?"a "+c2.getString(0):cap("a "+c2.getString(0));
			        			if (!mylist.contains(mn)) {
									if (mylist.size()<MaxCandidate+2) mylist.add(mn);
									else break;
								}
		        			}
			        		while (c2.moveToNext());
			        	}
			        	c2.close();
			        	if (mylist.size()<MaxCandidate+2 && prefix.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
					        	dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
					        	dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
					        	dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
			        		c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(prefix.substring(0,3)))+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
				        	if (c2.getCount()>0) {
				        		c2.moveToFirst();
	        					do {
	        						mn = capitalized==0?"a "+c2.getString(0):cap("a "+c2.getString(0));
	        						if (!mylist.contains(mn)) {
										if (mylist.size()<MaxCandidate+2) mylist.add(mn);
										else break;
									}
	    	        			}
	        					while (c2.moveToNext());
	        				}
			        		c2.close();
		    	        }
		    	    }
				}
				else if (lookup.indexOf("the")==0 && lookup.length()>4) {
					prefix=dblQuote(lookup.substring(3,lookup.length()));
					c = uDB.rawQuery("select cr from usTB"+letterTable(prefix.charAt(0),true)+" where cr like \""+prefix+"%\" or cr like \""+cap(prefix)
	    	    					+"%\" order by (case when length(cr)="+prefix.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
					if (c.getCount()>0) {
						c.moveToFirst();
						do {
							mn = capitalized==0?"the "+c.getString(0):cap("the "+c.getString(0));
							if (!mylist.contains(mn)){
								if (mylist.size()<MaxCandidate+2) mylist.add(mn);
								else break;
							}
						}
						while (c.moveToNext());
					}
					c.close();
					
					if (mylist.size()<MaxCandidate+2){
						c2 = rDB.rawQuery("select eng from ENG"+letterTable(prefix.charAt(0),false)+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
						if (c2.getCount()>0){
							c2.moveToFirst();
							do {
	    						mn = capitalized==0?"the "+ c2.getString(0):cap("the "+c2.getString(0));
								if (!mylist.contains(mn)) {
									if (mylist.size()<MaxCandidate+2) mylist.add(mn);
									else break;
								}
	    					}
							while (c2.moveToNext());
						}
						c2.close();
					}
					if (mylist.size()<MaxCandidate+2 && prefix.length()>1) {
						dicno = low(prefix.substring(0,2));
						c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
			        	if (c2.getCount()>0) {
			        		c2.moveToFirst();
			        		do {
		        				mn = capitalized==0?"the "+c2.getString(0):cap("the "+c2.getString(0));
		        				if (!mylist.contains(mn)) {
									if (mylist.size()<MaxCandidate+2) mylist.add(mn);
									else break;
								}
		    	        	}
		        			while (c2.moveToNext());
			        	}
			        	c2.close();
			        	if (mylist.size()<MaxCandidate+2 && prefix.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
					        	dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
					        	dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
					        	dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
		        			c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(prefix.substring(0,3)))+" where eng like \""+prefix+"%\" or eng like \""+cap(prefix)+"%\" and f <10001 order by (case when length(eng)="+prefix.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
		        			if (c2.getCount()>0) {
		        				c2.moveToFirst();
	        					do {
	        						mn = capitalized==0?"the "+c2.getString(0):cap("the "+c2.getString(0));
	        						if (!mylist.contains(mn)) {
										if (mylist.size()<MaxCandidate+2) mylist.add(mn);
										else break;
									}
	    	        			}
	        					while (c2.moveToNext());
	        				}
		        			c2.close();
			    	    }
			    	}
				}
				// Article results return only when they fill the list. Slot 0 becomes "b", and the
				// default is the lookup split where the first candidate splits: first candidate "a
				// cat" turns "acat" into "a" + " " + "cat".
				if (mylist.size()>MaxCandidate+1) {
	            	mylist.set(0, "b");
	            	String[] spl = mylist.get(3).split(" ");
	            	mn = lookup.substring(0, spl[0].length())+" "+lookup.substring(spl[0].length());
	            	mn = capitalized==0?mn:cap(mn);
	            	lev = mylist.indexOf(mn);
	            	if (lev>0) {
	            		if (mylist.get(1).equals("")) {
	            			mylist.set(1, mn);
	            			mylist.remove(lev);
	            			mylist.add(3, mn);
	            		}
	            	}
	            	else {
	            		if (mylist.get(1).equals(""))
	            			mylist.set(1, mylist.get(3));
	            	}
	            	mylist.set(2,word);	
		        	return mylist;
	            }
	            
	            // The in-word split runs only when the lookup has grown past commonPrefix and at
	            // least two characters lie beyond common.
	            if (common.length()>0 && commonPrefix.length()<lookup.length()) {
		            if (lookup.length()-common.length()>1) {
		            	// Check whether the common part is a known word start
		            	int found=0;
		            	// found is set when any user or dictionary table has a word starting with
		            	// common; the dictionary queries here carry an f bound of 5001 instead of
		            	// 10001.
		            	c = uDB.rawQuery("select cr from usTB"+letterTable(common.charAt(0),true)+" where cr like \""+dblQuote(common)+"%\" or cr like \""+dblQuote(cap(common))+"%\" limit "+MaxCandidate,null);
			        	c1 = c.getCount();
		            	c.close();
		            	if (c1>0) {
		            		found=1;
			            }
		            	else {
		            		c2 = rDB.rawQuery("select eng from ENG"+letterTable(common.charAt(0),false)+" where eng like \""+dblQuote(common)+"%\" or eng like \""+dblQuote(cap(common))+"%\" and f <5001 limit "+MaxCandidate,null);
		    	        	c1 = c2.getCount();
		    	        	c2.close();
		            		if (c1>0) {
		            			found=1;
		        			}
		            		else if (common.length()>1){
		            			dicno = low(common.substring(0,2));
		            			c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+dblQuote(common)+"%\" or eng like \""+dblQuote(cap(common))+"%\" and f <5001 limit "+MaxCandidate,null);
			    	        	c1 = c2.getCount();
			    	        	c2.close();
			            		if (c1>0) {
			            			found=1;
			        			}
			            		else if (common.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
					        	    	dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
					        	    	dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
					        	    	dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
			            			c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(common.substring(0,3)))+" where eng like \""+dblQuote(common)+"%\" or eng like \""+dblQuote(cap(common))+"%\" and f <5001 limit "+MaxCandidate,null);
				    	        	c1 = c2.getCount();
				    	        	c2.close();
				            		if (c1>0) {
				            			found=1;
			            			}
			            		}
		            		}
		            	}
		            	// Split the word after the common part
		            	String rest = dblQuote(lookup.substring(common.length()));
		            	// Example: common "hello" with lookup "helloworld" searches "world" and
		            	// offers "hello world", "hello worlds" and the like.
		            	if (found==1 && !rest.equals("")) {
		            		c = uDB.rawQuery("select cr from usTB"+letterTable(rest.charAt(0),true)+" where cr like \""+rest+"%\" or cr like \""+cap(rest)
            	        			+"%\" order by (case when length(cr)="+rest.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
            				if (c.getCount()>0) {
            					c.moveToFirst();
            					do {
            						mn = capitalized==0?common+" "+c.getString(0):cap(common+" "+c.getString(0));
            						if (!mylist.contains(mn)) {
            							if (mylist.size()<MaxCandidate+2) mylist.add(mn);
            							else break;
            						}
            					} while(c.moveToNext());
            				}
            				c.close();
            				if (mylist.size()<MaxCandidate+2){
            					c2 = rDB.rawQuery("select eng from ENG"+letterTable(rest.charAt(0),false)+" where eng like \""+rest+"%\" or eng like \""+cap(rest)+"%\" and f <10001 order by (case when length(eng)="+rest.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
		        				if (c2.getCount()>0){
		        					c2.moveToFirst();
		        					do {
		        						mn = capitalized==0?common+" "+c2.getString(0):cap(common+" "+c2.getString(0));
		        						if (!mylist.contains(mn)) {
	            							if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            							else break;
	            						}
		        					} while(c2.moveToNext());
		        				}
		        				c2.close();
		        			}
            				if (mylist.size()<MaxCandidate+2 && rest.length()>1) {
            					dicno = low(rest.substring(0,2));
        						c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+rest+"%\" or eng like \""+cap(rest)+"%\" and f <10001 order by (case when length(eng)="+rest.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
    				        	if (c2.getCount()>0) {
    				        		c2.moveToFirst();
    				        		do {
    				        			mn = capitalized==0?common+" "+c2.getString(0):cap(common+" "+c2.getString(0));
    				        			if (!mylist.contains(mn)) {
	                						if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	                						else break;
	                					}
    			        			}
    				        		while (c2.moveToNext());
    				        	}
    				        	c2.close();
    				        	if (mylist.size()<MaxCandidate+2 && rest.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
    						        	dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
    						        	dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
    						        	dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
                					c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(rest.substring(0,3)))+" where eng like \""+rest+"%\" or eng like \""+cap(rest)+"%\" and f <10001 order by (case when length(eng)="+rest.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
                					if (c2.getCount()>0) {
                						c2.moveToFirst();
                    					do {
                							mn = capitalized==0?common+" "+c2.getString(0):cap(common+" "+c2.getString(0));
            				        		if (!mylist.contains(mn)) {
		                						if (mylist.size()<MaxCandidate+2) mylist.add(mn);
		                						else break;
		                					}
                    	        		}
                    					while (c2.moveToNext());
                					}
                					c2.close();
			    	    		}
		        			}
		            	}
		            	// Returns as soon as the split yields something, with "b" in slot 0 and
		            	// the default built as in the article case.
		            	if (mylist.size()>3) {
		            		mylist.set(0, "b");
	                		String[] spl = mylist.get(3).split(" ");
	            			mn = lookup.substring(0, spl[0].length())+" "+lookup.substring(spl[0].length());
	            			mn = capitalized==0? mn:cap(mn);
	            			lev = mylist.indexOf(mn);
	            			if (lev>0) {
	            				if (mylist.get(1).equals("")) {
	            					mylist.set(1, mn);
	            					mylist.remove(lev);
	            					mylist.add(3, mn);
	            				}
	            			}
	            			else {
	            				if (mylist.get(1).equals(""))
	            					mylist.set(1, mylist.get(3));
	            			}
	            			mylist.set(2,word);	
	                		return mylist;
		            	}
		            	// The rest starts with a special key: skip it and split there
		            	if (!rest.equals("") && (rest.substring(0,1).equals(Character.toString(key[10][0])) || (extendedMode && rest.substring(0,1).equals(Character.toString(key[11][0]))))){
		            		// tail drops the split key, so a key typed between two words
		            		// disappears from the offer. Example, if key[10][0] were '0':
		            		// "hello0world" with common "hello" gives tail "world" and the offer
		            		// "hello world".
		            		String tail = dblQuote(rest.substring(1));
		            		// Runs only when common was confirmed as a word start above; rest
		            		// itself, with the key, was already searched.
		            		if (found==1) {
		            			c = uDB.rawQuery("select cr from usTB"+letterTable(tail.charAt(0),true)+" where cr like \""+tail+"%\" or cr like \""+cap(tail)
		            	        			+"%\" order by (case when length(cr)="+tail.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
		            			if (c.getCount()>0) {
		            				c.moveToFirst();
		            				do {
		            					mn = capitalized==0?common+" "+c.getString(0):cap(common+" "+c.getString(0));
		            					if (!mylist.contains(mn)) {
		            						if (mylist.size()<MaxCandidate+2) mylist.add(mn);
		            						else break;
		            					}
		            				} while(c.moveToNext());
		            			}
		            			c.close();
		            			if (mylist.size()<MaxCandidate+2) {
		            				c2 = rDB.rawQuery("select eng from ENG"+letterTable(tail.charAt(0),false)+" where eng like \""+tail+"%\" or eng like \""+cap(tail)+"%\" and f <10001 order by (case when length(eng)="+tail.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
		            				if (c2.getCount()>0){
		            					c2.moveToFirst();
		            					do{
		            						mn = capitalized==0?common+" "+c2.getString(0):cap(common+" "+c2.getString(0));
		            						if (!mylist.contains(mn)) {
		            							if (mylist.size()<MaxCandidate+2) mylist.add(mn);
		            							else break;
		            						}
		            					} 
		            					while (c2.moveToNext());
		            				}
		            				c2.close();
		            			}
		            			if (mylist.size()<MaxCandidate+2 && tail.length()>1) {
		            				dicno = low(tail.substring(0,2));
		            				c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+tail+"%\" or eng like \""+cap(tail)+"%\" and f <10001 order by (case when length(eng)="+tail.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
		            				if (c2.getCount()>0) {
		            					c2.moveToFirst();
		            					do {
		            						mn = capitalized==0?common+" "+c2.getString(0):cap(common+" "+c2.getString(0));
		            						if (!mylist.contains(mn)) {
		            							if (mylist.size()<MaxCandidate+2) mylist.add(mn);
		            							else break;
		            						}
		            					}
		            					while (c2.moveToNext());
		            				}
		            				c2.close();
		            				if (mylist.size()<MaxCandidate+2 && tail.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
		            						dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
		            						dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
		            						dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
		            					c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(tail.substring(0,3)))+" where eng like \""+tail+"%\" or eng like \""+cap(tail)+"%\" and f <10001 order by (case when length(eng)="+tail.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
		            					if (c2.getCount()>0) {
		            						c2.moveToFirst();
		            						do {
		            							mn = capitalized==0?common+" "+c2.getString(0):cap(common+" "+c2.getString(0));
		            							if (!mylist.contains(mn)) {
		            								if (mylist.size()<MaxCandidate+2) mylist.add(mn);
		            								else break;
		            							}
		            						}
		            						while (c2.moveToNext());        					
		            					}
		            					c2.close();
		            				}
		            			}
		            		}
		            	}
		            	// Slot 0 "h" marks a result found through the split key, as against "b"
		            	// for a plain split.
		            	if (mylist.size()>3) {
                			mylist.set(0, "h");
                			String[] spl = mylist.get(3).split(" ");
            				mn = lookup.substring(0, spl[0].length())+" "+lookup.substring(spl[0].length());
            				mn = capitalized==0? mn:cap(mn);
            				lev = mylist.indexOf(mn);
            				if (lev>0) {
            					if (mylist.get(1).equals("")) {
            						mylist.set(1, mn);
            						mylist.remove(lev);
            						mylist.add(3, mn);
            					}
            				}
            				else {
            					if (mylist.get(1).equals(""))
            						mylist.set(1, mylist.get(3));
            				}
            				mylist.set(2,word);	
                			return mylist;
                		}
		            	// Try with the common part shortened by one character
		            	if (!mylist.get(0).equals("b") && !mylist.get(0).equals("h") && common.length()>2) {
		            		String shorter = common.substring(0, common.length()-1);
		            		found=0;
		            		c = uDB.rawQuery("select cr from usTB"+letterTable(shorter.charAt(0),true)+" where cr like \""+dblQuote(shorter)+"%\" or cr like \""+dblQuote(cap(shorter))+"%\" limit "+MaxCandidate,null);
		            		c1 = c.getCount();
		            		c.close();
		            		if (c1>0) found=1;
		            		else {
		            			c2 = rDB.rawQuery("select eng from ENG"+letterTable(shorter.charAt(0),false)+" where eng like \""+dblQuote(shorter)+"%\" or eng like \""+dblQuote(cap(shorter))+"%\" and f <2501 limit "+MaxCandidate,null);
	    	    	        	c1 = c2.getCount();
	    	    	        	c2.close();
	    	    	        	if (c1>0) found=1;
	    	    	        	else if (shorter.length()>1) {
	    	    	        		dicno = low(shorter.substring(0,2));
	    	    	        		c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+dblQuote(shorter)+"%\" or eng like \""+dblQuote(cap(shorter))+"%\" and f <2501 limit "+MaxCandidate,null);
	    	    	        		c1 = c2.getCount();
	    	    	        		c2.close();
	    	    	        		if (c1>0) found=1;
	    	    	        		else if (shorter.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
	    	    	        				dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
	    	    	        				dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
	    	    	        				dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
	    	    	        			c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(shorter.substring(0,3)))+" where eng like \""+dblQuote(shorter)+"%\" or eng like \""+dblQuote(cap(shorter))+"%\" and f <2501 limit "+MaxCandidate,null);
	    	    	        			c1 = c2.getCount();
	    	    	        			c2.close();
	    	    	        			if (c1>0) found=1;
	    	    	        		}
	    	    	        	}
		            		}
		            		// remainder starts at the character dropped from common, one earlier
		            		// than rest did.
		            		String remainder = dblQuote(lookup.substring(shorter.length()));
		            		if (found==1) {
		            			c = uDB.rawQuery("select cr from usTB"+letterTable(remainder.charAt(0),true)+" where cr like \""+remainder+"%\" or cr like \""+cap(remainder)
		            	        			+"%\" order by (case when length(cr)="+remainder.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
		            			if (c.getCount()>0) {
		            				c.moveToFirst();
		            				do {
		            					mn = capitalized==0?shorter+" "+c.getString(0):cap(shorter+" "+c.getString(0));
		            					if (!mylist.contains(mn)) {
		            						if (mylist.size()<MaxCandidate+2) mylist.add(mn);
		            						else break;
		            					}
		            				} while(c.moveToNext());
		            			}
		            			c.close();
		            			if (mylist.size()<MaxCandidate+2) {
		            				c2 = rDB.rawQuery("select eng from ENG"+letterTable(remainder.charAt(0),false)+" where eng like \""+remainder+"%\" or eng like \""+cap(remainder)+"%\" and f <10001 order by (case when length(eng)="+remainder.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
		            				if (c2.getCount()>0){
		            					c2.moveToFirst();
		            					do{
		            						mn = capitalized==0?shorter+" "+c2.getString(0):cap(shorter+" "+c2.getString(0));
		            						if (!mylist.contains(mn)) {
		            							if (mylist.size()<MaxCandidate+2) mylist.add(mn);
		            							else break;
		            						}
		            					} 
		            					while (c2.moveToNext());
		            				}
		            				c2.close();
		            			}
		            			if (mylist.size()<MaxCandidate+2 && remainder.length()>1) {
		            				dicno = low(remainder.substring(0,2));
		            				c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+remainder+"%\" or eng like \""+cap(remainder)+"%\" and f <10001 order by (case when length(eng)="+remainder.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
		            				if (c2.getCount()>0) {
		            					c2.moveToFirst();
		            					do {
		            						mn = capitalized==0?shorter+" "+c2.getString(0):cap(shorter+" "+c2.getString(0));
		            						if (!mylist.contains(mn)) {
		            							if (mylist.size()<MaxCandidate+2) mylist.add(mn);
		            							else break;
		            						}
		            					}
		            					while (c2.moveToNext());
		            				}
		            				c2.close();
		            				if (mylist.size()<MaxCandidate+2 && remainder.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
		            						dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
		            						dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
		            						dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
		            					c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(remainder.substring(0,3)))+" where eng like \""+remainder+"%\" or eng like \""+cap(remainder)+"%\" and f <10001 order by (case when length(eng)="+remainder.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
		            					if (c2.getCount()>0) {
		            						c2.moveToFirst();
		            						do {
		            							mn = capitalized==0?shorter+" "+c2.getString(0):cap(shorter+" "+c2.getString(0));
		            							if (!mylist.contains(mn)) {
		            								if (mylist.size()<MaxCandidate+2) mylist.add(mn);
		            								else break;
		            							}
		            						}
		            						while (c2.moveToNext());
		            					}
		            					c2.close();
		            				}
		            			}
		            		}
		            	}
		            	// The same "b" return as after the first split.
		            	if (mylist.size()>3) {
		            		mylist.set(0, "b");
	                		String[] spl = mylist.get(3).split(" ");
	            			mn = lookup.substring(0, spl[0].length())+" "+lookup.substring(spl[0].length());
	            			mn = capitalized==0? mn:cap(mn);
	            			lev = mylist.indexOf(mn);
	            			if (lev>0) {
	            				if (mylist.get(1).equals("")) {
	            					mylist.set(1, mn);
	            					mylist.remove(lev);
	            					mylist.add(3, mn);
	            				}
	            			}
	            			else {
	            				if (mylist.get(1).equals(""))
	            					mylist.set(1, mylist.get(3));
	            			}
	            			mylist.set(2,word);	
	                		return mylist;
		            	}
		            }
	            }
	            
	            // Second miss in a row: the previous list is handed back, slot 0 showing level
	            // followed by "1" when this call had set slot 0 to "a" (here "11" or "1"), and
	            // slot 2 showing the current word. With no earlier list, the call returns null.
	            if (matchLevel==1 && repeatCount==1) {
	            	if (previousList!=null) {
	            		if (previousList.size()>0) {
	            			if (mylist.get(0).equals("a")) previousList.set(0, level+"1");
	            			else previousList.set(0, ""+level);
	            		}
	            		mylist.clear();
	            		mn=capitalized==0?lookup:cap(lookup);
	            		lev = previousList.indexOf(mn);
	            		if (lev>0) {
	            			if (previousList.get(1).equals("")) {
	            				previousList.set(1, mn);
	            				previousList.remove(lev);
	            				previousList.add(3, mn);
	            			}
	            		}
	            		else {
	            			if (previousList.get(1).equals(""))
	            				previousList.set(1, previousList.get(3));
	            		}
	            		previousList.set(2,word);
	            		return previousList;
	            	}
	            	return null;
	            }
	            
	            // Look for similar words with one character replaced by a wildcard
	            int matched=0;
	            // Tried for a common part shorter than six characters. Each pass puts % in place
	            // of one character of common, from its last character back to its second. Example:
	            // lookup "hwlx" with common "hwl" tries "hw%x" then "h%lx". In LIKE, % matches any
	            // run of characters, including none.
	            if (!common.equals("") && common.length()<6) {
	            	// The f bound written into the dictionary queries is 20001, or 50001 when
	            	// common is longer than the lookup.
	            	int fLimit = (!common.equals("") && common.length()<=lookup.length())?20001:50001;
	            	for (int k=0;k<common.length()-1;k++) {
	            		// dblQuote keeps any quote in the pattern escaped exactly once.
	            		String pattern = dblQuote(lookup.substring(0, common.length()-1-k)+"%"+lookup.substring(common.length()-k, lookup.length()));
	            		c = uDB.rawQuery("select cr from usTB"+letterTable(pattern.charAt(0),true)+" where cr like \""+pattern+"%\" or cr like \""+cap(pattern)
	            				+"%\" order by (case when length(cr)="+pattern.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
	            		if (c.getCount()>0) {
	            			c.moveToFirst();
	            			do {
	            				mn = capitalized==0?c.getString(0):cap(c.getString(0));
	            				if (!mylist.contains(mn)) {
	            					if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            					else break;
	            				}
	            			} while(c.moveToNext());
	            		}
	            		c.close();
	            		if (mylist.size()<MaxCandidate+2) {
	            			c2 = rDB.rawQuery("select * from ENG"+letterTable(pattern.charAt(0),false)+" where eng like \""+pattern+"%\" or eng like \""+cap(pattern)+"%\" and f <"+fLimit+" order by (case when length(eng)="+pattern.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	            			if (c2.getCount()>0) {
	            				c2.moveToFirst();
	            				do {
	            					mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	            					if (!mylist.contains(mn)) {
	            						if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            						else break;
	            					}
	            				} while(c2.moveToNext());
	            			}
	            			c2.close();
	            		}
	            		if (mylist.size()<MaxCandidate+2 && pattern.length()>1) {
	            			dicno = low(pattern.substring(0,2));
	            			c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+pattern+"%\" or eng like \""+cap(pattern)+"%\" and f <"+fLimit+" order by (case when length(eng)="+pattern.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	            			if (c2.getCount()>0) {
	            				c2.moveToFirst();
	            				do {
	            					mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	            					if (!mylist.contains(mn)) {
	            						if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            						else break;
	            					}
	            				} while(c2.moveToNext());
	            			}
	            			c2.close();
	            			if (mylist.size()<MaxCandidate+2 && pattern.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
	            					dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
	            					dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
	            					dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
	            				c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(pattern.substring(0,3)))+" where eng like \""+pattern+"%\" or eng like \""+cap(pattern)+"%\" and f <"+fLimit+" order by (case when length(eng)="+pattern.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	            				if (c2.getCount()>0) {
	            					c2.moveToFirst();
	            					do {
	            						mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	            						if (!mylist.contains(mn)) {
	            							if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            							else break;
	            						}
	            					} while(c2.moveToNext());
	            				}
	            				c2.close();
	            			}
	            		}
	            		// Stops at the first pattern that yields a candidate; matched then skips
	            		// the second pass.
	            		if (mylist.size()>3) {
	            			matched=1;
	            			break;
	            		}
	            	}
	            }
	            // Second wildcard pass: % replaces one character after common, moving right.
	            // Example: lookup "helxo" with common "hel" tries "hel%o" then "helx%". It runs
	            // only when the lookup holds no quote, so this pattern is not escaped.
	            if (matched==0 && quoted==0 && common.length()<lookup.length()) {
	            	for (int k=0;k<lookup.length()-common.length();k++) {
	            		String pattern = lookup.substring(0, common.length()+k)+"%"+lookup.substring(common.length()+1+k, lookup.length());
	            		c = uDB.rawQuery("select cr from usTB"+letterTable(pattern.charAt(0),true)+" where cr like \""+pattern+"%\" or cr like \""+cap(pattern)
	            				+"%\" order by (case when length(cr)="+pattern.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
	            		if (c.getCount()>0) {
	            			c.moveToFirst();
	            			do {
	            				mn = capitalized==0?c.getString(0):cap(c.getString(0));
	            				if (!mylist.contains(mn)) {
	            					if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            					else break;
	            				}
	            			} while(c.moveToNext());
	            		}
	            		c.close();
	            		if (mylist.size()<MaxCandidate+2) {
	            			c2 = rDB.rawQuery("select * from ENG"+letterTable(pattern.charAt(0),false)+" where eng like \""+pattern+"%\" or eng like \""+cap(pattern)+"%\" and f <20001 order by (case when length(eng)="+pattern.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	            			if (c2.getCount()>0) {
	            				c2.moveToFirst();
	            				do {
	            					mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	            					if (!mylist.contains(mn)) {
	            						if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            						else break;
	            					}
	            				} while(c2.moveToNext());
	            			}
	            			c2.close();
	            		}
	            		if (mylist.size()<MaxCandidate+2 && pattern.length()>1) {
	            			dicno = low(pattern.substring(0,2));
	            			c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+pattern+"%\" or eng like \""+cap(pattern)+"%\" and f <20001 order by (case when length(eng)="+pattern.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	            			if (c2.getCount()>0) {
	            				c2.moveToFirst();
	            				do {
	            					mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	            					if (!mylist.contains(mn)) {
	            						if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            						else break;
	            					}
	            				} while(c2.moveToNext());
	            			}
	            			c2.close();
	            			if (mylist.size()<MaxCandidate+2 && pattern.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
	            					dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
	            					dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
	            					dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
	            				c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(pattern.substring(0,3)))+" where eng like \""+pattern+"%\" or eng like \""+cap(pattern)+"%\" and f <20001 order by (case when length(eng)="+pattern.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	            				if (c2.getCount()>0) {
	            					c2.moveToFirst();
	            					do {
	            						mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	            						if (!mylist.contains(mn)) {
	            							if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            							else break;
	            						}
	            					} while(c2.moveToNext());
	            				}
	            				c2.close();
	            			}
	            		}
	            		if (mylist.size()>3) break;
	            	}
	            }
	            
	            // A wildcard result that fills the list returns with matchLevel in slot 0.
	            if (mylist.size()>MaxCandidate+1) {
	            	mylist.set(0, ""+matchLevel);
	            	// Move a candidate ending like the typed word to the front
	            	String last = lookup.substring(lookup.length()-1);
	            	// Moves the first candidate ending in the lookup's last character to slot 3.
	            	// Example: last "x" with "help" at 3 and "helix" at 4: k stops at 4, "helix"
	            	// is inserted at 3, and its old copy, now at 5, is removed.
	            	if (!mylist.get(3).substring(mylist.get(3).length()-1).equals(last)) {
	            		int k=4;
	            		while (k<mylist.size() && !mylist.get(k).substring(mylist.get(k).length()-1).equals(last)) k++;
	            		if (k<mylist.size()) {
	            			mylist.add(3, mylist.get(k));
	            			mylist.remove(k+1);
	            		}
	            	}
	            	// An empty slot 1 takes whatever is now first in slot 3.
	            	if (mylist.get(1).equals(""))
	            		mylist.set(1, mylist.get(3));
	            	mylist.set(2,word);
	            	return mylist;
	            }
	            
	            // Falls back to plain prefix matches of common, with no f bound, so a partly wrong
	            // word still gets candidates for its trusted start.
	            if (!common.equals("")) {
	            	c = uDB.rawQuery("select cr from usTB"+letterTable(common.charAt(0),true)+" where cr like \""+dblQuote(common)+"%\" or cr like \""+dblQuote(cap(common))
	            			+"%\" order by (case when length(cr)="+common.length()+" then 1 else 2 end), c desc limit "+MaxCandidate,null);
	            	if (c.getCount()>0) {
	            		c.moveToFirst();
	            		do {
	            			mn = capitalized==0?c.getString(0):cap(c.getString(0));
	            			if (!mylist.contains(mn)) {
	            				if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            				else break;
	            			}
	            		} while(c.moveToNext());
	            	}
	            	c.close();
	            	if (mylist.size()<MaxCandidate+2) {
	            		c2 = rDB.rawQuery("select eng from ENG"+letterTable(common.charAt(0),false)+" where eng like \""+dblQuote(common)+"%\" or eng like \""+dblQuote(cap(common))+"%\" order by (case when length(eng)="+common.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	            		if (c2.getCount()>0) {
	            			c2.moveToFirst();
	            			do {
	            				mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	            				if (!mylist.contains(mn)) {
	            					if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            					else break;
	            				}
	            			} while(c2.moveToNext());
	            		}
	            		c2.close();
	            	}
	            	if (mylist.size()<MaxCandidate+2 && common.length()>1) {
	            		dicno = low(common.substring(0,2));
	            		c2 = rDB1.rawQuery("select eng from ENG"+twoLetterTable(dicno)+" where eng like \""+dblQuote(common)+"%\" or eng like \""+dblQuote(cap(common))+"%\" order by (case when length(eng)="+common.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	            		if (c2.getCount()>0) {
	            			c2.moveToFirst();
	            			do {
	            				mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	            				if (!mylist.contains(mn)) {
	            					if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            					else break;
	            				}
	            			} while(c2.moveToNext());
	            		}
	            		c2.close();
	            		if (mylist.size()<MaxCandidate+2 && common.length()>2 && (dicno.equals("ba") || dicno.equals("ca") || dicno.equals("co") || dicno.equals("de") ||
	            				dicno.equals("di") || dicno.equals("ha") || dicno.equals("in") || dicno.equals("ma") ||
	            				dicno.equals("pa") || dicno.equals("pe")  || dicno.equals("pr") || dicno.equals("re") ||
	            				dicno.equals("sa") || dicno.equals("st") || dicno.equals("un"))){
	            			c2 = rDB2.rawQuery("select eng from ENG"+threeLetterTable(low(common.substring(0,3)))+" where eng like \""+dblQuote(common)+"%\" or eng like \""+dblQuote(cap(common))+"%\" order by (case when length(eng)="+common.length()+" then 1 else 2 end)  limit " + MaxCandidate,null);
	            			if (c2.getCount()>0) {
	            				c2.moveToFirst();
	            				do {
	            					mn = capitalized==0?c2.getString(0):cap(c2.getString(0));
	            					if (!mylist.contains(mn)) {
	            						if (mylist.size()<MaxCandidate+2) mylist.add(mn);
	            						else break;
	            					}
	            				} while(c2.moveToNext());
	            			}
	            			c2.close();
	            		}
	            	}
	            }
	            
	            // Any candidate at all is returned here with level in slot 0, after the same move
	            // of a candidate ending like the lookup.
	            if (mylist.size()>3) {
	            	mylist.set(0, ""+level);
	            	// Move a candidate ending like the typed word to the front
	            	String last = lookup.substring(lookup.length()-1);
	            	if (!mylist.get(3).substring(mylist.get(3).length()-1).equals(last)) {
	            		int k=4;
	            		while (k<mylist.size() && !mylist.get(k).substring(mylist.get(k).length()-1).equals(last)) k++;
	            		if (k<mylist.size()) {
	            			mylist.add(3, mylist.get(k));
	            			mylist.remove(k+1);
	            		}
	            	}
	            	if (mylist.get(1).equals(""))
	            		mylist.set(1, mylist.get(3));
	            	mylist.set(2,word);
	            	return mylist;
	            }
	            
	            // Nothing was found at any stage: the last stored list comes back with a new
	            // header, as in the second-miss case.
	            if (previousList!=null) {
	            	if (previousList.size()>0) {
	            		if (mylist.get(0).equals("a")) previousList.set(0, level+"1");
	            		else previousList.set(0, ""+level);
	            	}
	            	mylist.clear();
	            	mn=capitalized==0?lookup:cap(lookup);
	            	lev = previousList.indexOf(mn);
	            	if (lev>0) {
	            		if (previousList.get(1).equals("")) {
	            			previousList.set(1, mn);
	            			previousList.remove(lev);
	            			previousList.add(3, mn);
	            		}
	            	}
	            	else {
	            		if (previousList.get(1).equals(""))
	            			previousList.set(1, previousList.get(3));
	            	}
	            	previousList.set(2,word);
	            	return previousList;
	            }
	            
	            // With no earlier list, the answer is [matchLevel, word, word] with no candidates;
	            // it is kept as previousList, so the next miss returns it.
	            mylist.clear();
	            mylist.add(0, ""+matchLevel);
	            mylist.add(1, word);
	            mylist.add(2, word);
	            previousList=mylist;
	            return mylist;
			}
			// Reached only in predictive mode; every typing path has returned before this.
			return mylist;
		}
		
		// Records the chosen word nw at the end of text all_nw. It raises nw's use count, makes nw
		// the most recent follower of the word before it, and, after a short word such as "to" or
		// "the", stores the pair as a follower of the word before that. mode 0 records nothing.
		@Override
		public void addUsDb(String nw, String all_nw, int mode, int lv) throws RemoteException {
		
			if (mode==0) return;
			// preWord finds the word before nw and sets autoCapitalize, so it must run before the
			// mode test below overrides that flag.
			String prev = preWord(nw,all_nw);
			String escaped = "";
			boolean keepCapital=false;
			int cnt=-1,alv=0;
			// A mode above 1 forces autoCapitalize off, so a leading capital in nw is kept.
			if (mode>1) autoCapitalize=false;
			
			// when not null
	    	if (!nw.equals("")) {
	    		// If capitalize convert to lower case
	    		if (Character.isUpperCase(nw.charAt(0))) {
	    			// A capital in mid-sentence is kept and written back into cr on update. A
	    			// capital at a sentence start, where preWord set autoCapitalize, is lowered
	    			// before storing.
	    			if (!autoCapitalize) keepCapital = true;
	    			else	{
	    				nw = low(nw);
	    			}
	    		}
	    		
	    		// Verify nw because of double quote
	    		escaped = nw;
	    		// A quote in nw is doubled for the SQL literals below, and alv = 1 ends the method
	    		// after the count update.
	    		if (nw.contains("\"")) {
	    			escaped = nw.replaceAll("\"", "\"\"");
	    			alv=1;
	    		}
	    		
	    		//Verify previous double quote
	    		if (prev.contains("\"")) prev = prev.replaceAll("\"", "\"\"");
			
	    		// Increase count of nw
	    		Cursor c = uDB.rawQuery("select c from usTB"+letterTable(escaped.charAt(0),true)+" where upper(cr) = upper(\""+escaped+"\")",null);
	    		if (c.getCount()>0) {
	        		c.moveToFirst();
	        		cnt = c.getInt(0);
	        	}
	    		c.close();
	    		// The read handle is closed before the writable one opens and is reopened after it
	    		// closes. Every write below follows this order, leaving uDB usable for later
	    		// calls.
	    		uDB.close();
	    		SQLiteDatabase wDB = DBHlpu.getWritableDatabase();
	    		if (cnt>-1) {
	    			if (keepCapital) {
	    				// The count rises by one. With keepCapital, the stored spelling is also
	    				// replaced, so "Rome" typed mid-sentence overwrites a stored "rome".
	    				wDB.execSQL("update usTB"+letterTable(escaped.charAt(0),true)+" set c = "+(cnt+1)+", cr = \""+escaped+"\" where upper(cr) = upper(\""+escaped+"\")");
	    			}
	    			else wDB.execSQL("update usTB"+letterTable(escaped.charAt(0),true)+" set c = "+(cnt+1)+" where upper(cr) = upper(\""+escaped+"\")");
	    		}
	    		else {
	    			// If not exist insert row
	    			ContentValues values = new ContentValues();
	    			// ContentValues binds its values, so nw is inserted unescaped, with count 1
	    			// and no followers.
	    			values.put("cr", nw);
	          		values.put("c", 1);
	          		values.put("af1", "");
	          		values.put("af2", "");
	          		values.put("af3", "");
	          		values.put("af4", "");
	          		values.put("af5", "");
	          		wDB.insert("usTB"+letterTable(escaped.charAt(0),true), null, values);
	    		}
	    		wDB.close();
				// Reopened before the follower update below reads the previous word's row through
				// it.
				uDB=DBHlpu.getReadableDatabase();

				// When nw contain double quoute ", the following will not be checked				
				if (alv>0) return;
				
				// when prev is not null && not pronound, afterword recheck
				if (!prev.equals("") && !nw.equals("the") && !nw.equals("The") && !nw.equals("and") && !nw.equals("it") && !nw.equals("It") && !nw.equals("to") && !nw.equals("To") && !nw.equals("of") && !nw.equals("is") && !nw.equals("a")) {
					String af1="",af2="",af3="",af4="",af5="";
					c = uDB.rawQuery("select * from usTB"+letterTable(prev.charAt(0),true)+" where upper(cr) = upper(\""+prev+"\")",null);
					if (c.getCount()>0) {
						c.moveToFirst();
						// alv is reused here as the previous word's count, or -1 when that word
						// has no row.
						alv = c.getInt(1);
						af1 = c.getString(2);
						af2 = c.getString(3);
						af3 = c.getString(4);
						af4 = c.getString(5);
						af5 = c.getString(6);
					}
					else alv=-1;
					c.close();
					uDB.close();
					wDB = DBHlpu.getWritableDatabase();
					if (alv>-1) {
						// Followers form a most-recent-first list of five: nw moves to af1, the
						// entries that were ahead of it shift down one, and a new word pushes af5
						// out. Example: af1 to af4 = "x", "y", "z", "" with nw "z" gives "z", "x",
						// "y", "". Nothing changes when nw is already af1.
						if (!nw.equals(af1)) {
							String set;
							if (af1.equals("")) {
								if (nw.equals(af2)) set = "af2 = \""+nw+"\"";
								else if (nw.equals(af3)) set = "af1 = \""+nw+"\", af3= ''";
								else if (nw.equals(af4)) set = "af1 = \""+nw+"\", af4= ''";
								else if (nw.equals(af5)) set = "af1 = \""+nw+"\", af5= ''";
								else set="af1 = \""+nw+"\"";
							}
							else if (af2.equals("")) {
								if (nw.equals(af3)) set = "af1 = \""+nw+"\", af2= \""+af1+"\", af3= ''";
								else if (nw.equals(af4)) set = "af1 = \""+nw+"\", af2= \""+af1+"\", af4= ''";
								else if (nw.equals(af5)) set = "af1 = \""+nw+"\", af2= \""+af1+"\", af5= ''";
								else set="af1 = \""+nw+"\", af2= \""+af1+"\"";
							}
							else if (af3.equals("")) {
								if (nw.equals(af2)) set = "af1 = \""+nw+"\", af2= \""+af1+"\"";
								else if (nw.equals(af4)) set = "af1 = \""+nw+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= ''";
								else if (nw.equals(af5)) set = "af1 = \""+nw+"\", af2= \""+af1+"\", af3= \""+af2+"\", af5= ''";
								else set="af1 = \""+nw+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
							}
							else if (af4.equals("")) {
								if (nw.equals(af2)) set = "af1 = \""+nw+"\", af2= \""+af1+"\"";
								else if (nw.equals(af3)) set = "af1 = \""+nw+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
								else if (nw.equals(af5)) set = "af1 = \""+nw+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\", af5= ''";
								else set="af1 = \""+nw+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\"";
							}
							else {
								if (nw.equals(af2)) set = "af1 = \""+nw+"\", af2= \""+af1+"\"";
								else if (nw.equals(af3)) set = "af1 = \""+nw+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
								else if (nw.equals(af4)) set = "af1 = \""+nw+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\"";
								else set="af1 = \""+nw+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\", af5= \""+af4+"\"";
							}
							// The match ignores case, so every row of that table whose cr equals
							// prev apart from case is updated.
							wDB.execSQL("update usTB"+letterTable(prev.charAt(0),true)+" set "+set +" where upper(cr) = upper(\""+prev+"\")");
						}
					}
					else {
						// If not exist insert row
						prev = low(prev);
						ContentValues values = new ContentValues();
						values.put("cr", prev);
			          	values.put("c", 1);
			          	values.put("af1", nw);
			          	values.put("af2", "");
			          	values.put("af3", "");
			          	values.put("af4", "");
			          	values.put("af5", "");
			          	wDB.insert("usTB"+letterTable(prev.charAt(0),true), null, values);
					}
					wDB.close();
					uDB=DBHlpu.getReadableDatabase();
				}
				
				// check for combination preword + nw if articulation contain with pre+nw
				if ((prev.equals("the") && all_nw.substring(all_nw.length()-4-nw.length(),all_nw.length()).equals("the "+nw)) ||
						(prev.equals("and") && all_nw.substring(all_nw.length()-4-nw.length(),all_nw.length()).equals("and "+nw)) ||
						(prev.equals("it") && all_nw.substring(all_nw.length()-3-nw.length(),all_nw.length()).equals("it "+nw)) ||
						(prev.equals("to") && all_nw.substring(all_nw.length()-3-nw.length(),all_nw.length()).equals("to "+nw)) ||
						(prev.equals("is") && all_nw.substring(all_nw.length()-3-nw.length(),all_nw.length()).equals("is "+nw)) ||
						(prev.equals("a") && all_nw.substring(all_nw.length()-2-nw.length(),all_nw.length()).equals("a "+nw)) ||
						(prev.equals("The") && all_nw.substring(all_nw.length()-4-nw.length(),all_nw.length()).equals("The "+nw)) ||
						(prev.equals("It") && all_nw.substring(all_nw.length()-3-nw.length(),all_nw.length()).equals("It "+nw)) ||
						(prev.equals("To") && all_nw.substring(all_nw.length()-3-nw.length(),all_nw.length()).equals("To "+nw)) ||
						(prev.equals("of") && all_nw.substring(all_nw.length()-3-nw.length(),all_nw.length()).equals("of "+nw))) {
					String pre = prev+" "+nw;
					// preWord on the pair finds the word before it, "want" in that example, which
					// then gets "to go" as a follower through the same most-recent-first update.
					prev = preWord(pre,all_nw);
					// The earlier word goes into the same kind of SQL literal as prev did, so it
					// is escaped the same way.
					if (prev.contains("\"")) prev = prev.replaceAll("\"", "\"\"");
					if (!prev.equals("")) {
						String af1="",af2="",af3="",af4="",af5="";
						c = uDB.rawQuery("select * from usTB"+letterTable(prev.charAt(0),true)+" where upper(cr) = upper(\""+prev+"\")",null);
						if (c.getCount()>0) {
							c.moveToFirst();
							alv = c.getInt(1);
							af1 = c.getString(2);
							af2 = c.getString(3);
							af3 = c.getString(4);
							af4 = c.getString(5);
							af5 = c.getString(6);
						}
						else alv=-1;
						c.close();
						uDB.close();
						wDB = DBHlpu.getWritableDatabase();
						if (alv>-1) {
							// Same follower update as above, with the pair pre in place of nw.
							if (!pre.equals(af1)) {
								String set;
								if (af1.equals("")) {
									if (pre.equals(af2)) set = "af2 = \""+pre+"\"";
									else if (pre.equals(af3)) set = "af1 = \""+pre+"\", af3= ''";
									else if (pre.equals(af4)) set = "af1 = \""+pre+"\", af4= ''";
									else if (pre.equals(af5)) set = "af1 = \""+pre+"\", af5= ''";
									else set="af1 = \""+pre+"\"";
								}
								else if (af2.equals("")) {
									if (pre.equals(af3)) set = "af1 = \""+pre+"\", af2= \""+af1+"\", af3= ''";
									else if (pre.equals(af4)) set = "af1 = \""+pre+"\", af2= \""+af1+"\", af4= ''";
									else if (pre.equals(af5)) set = "af1 = \""+pre+"\", af2= \""+af1+"\", af5= ''";
									else set="af1 = \""+pre+"\", af2= \""+af1+"\"";
								}
								else if (af3.equals("")) {
									if (pre.equals(af2)) set = "af1 = \""+pre+"\", af2= \""+af1+"\"";
									else if (pre.equals(af4)) set = "af1 = \""+pre+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= ''";
									else if (pre.equals(af5)) set = "af1 = \""+pre+"\", af2= \""+af1+"\", af3= \""+af2+"\", af5= ''";
									else set="af1 = \""+pre+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
								}
								else if (af4.equals("")) {
									if (pre.equals(af2)) set = "af1 = \""+pre+"\", af2= \""+af1+"\"";
									else if (pre.equals(af3)) set = "af1 = \""+pre+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
									else if (pre.equals(af5)) set = "af1 = \""+pre+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\", af5= ''";
									else set="af1 = \""+pre+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\"";
								}
								else {
									if (pre.equals(af2)) set = "af1 = \""+pre+"\", af2= \""+af1+"\"";
									else if (pre.equals(af3)) set = "af1 = \""+pre+"\", af2= \""+af1+"\", af3= \""+af2+"\"";
									else if (pre.equals(af4)) set = "af1 = \""+pre+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\"";
									else set="af1 = \""+pre+"\", af2= \""+af1+"\", af3= \""+af2+"\", af4= \""+af3+"\", af5= \""+af4+"\"";
								}
								wDB.execSQL("update usTB"+letterTable(prev.charAt(0),true)+" set "+set +" where upper(cr) = upper(\""+prev+"\")");
							}
						}
						else {
							// If not exist insert row
							prev = low(prev);
							ContentValues values = new ContentValues();
							values.put("cr", prev);
				          	values.put("c", 1);
				          	values.put("af1", pre);
				          	values.put("af2", "");
				          	values.put("af3", "");
				          	values.put("af4", "");
				          	values.put("af5", "");
				          	wDB.insert("usTB"+letterTable(prev.charAt(0),true), null, values);
						}
						wDB.close();
						uDB=DBHlpu.getReadableDatabase();
					}
				}
	    	}
		}
		
		// Removes nw from the user tables: deletes its own row and, when it has no quote, clears
		// it from every follower column of all 27 tables. Returns 1 when the row is gone
		// afterwards, also dropping previousList, and returns 0 otherwise.
		@Override
		public int delUsDb(String all_nw, String nw) throws RemoteException {
			
			if (!nw.equals("")) {	    		
	    		int alv=0;
	    		
	    		// Verify nw because of double quote
	    		if (nw.contains("\"")) {
	    			nw = nw.replaceAll("\"", "\"\"");
	    			alv=1;
	    		}
	    		
	    		// Check whether nw exists
	    		Cursor c = uDB.rawQuery("select cr from usTB"+letterTable(nw.charAt(0),true)+" where upper(cr) = upper(\""+nw+"\")",null);
	    		int cnt = c.getCount();
	    		c.close();
	    		// Returns 0 without writing when nw has no row. The exception is a phrase with a
	    		// space passed with an empty all_nw, which goes on so that a pair stored only as a
	    		// follower, as addUsDb stores "to go", is still cleared.
	    		if ((!nw.contains(" ") || !all_nw.equals("")) && cnt==0) return 0;
				// As in addUsDb, the read handle is closed before writing and reopened afterwards.
				uDB.close();
	    		SQLiteDatabase wDB = DBHlpu.getWritableDatabase();
	    		// The row is deleted by a case-insensitive match, so spellings that differ only in
	    		// case go with it.
	    		wDB.execSQL("delete from usTB"+letterTable(nw.charAt(0),true)+" where upper(cr) = upper(\""+nw+"\")");

	    		if (alv==0) {
	    			// A word can follow words of any first letter, so every table is scanned; a
	    			// matching follower column is set to '' in place, and the other followers are
	    			// not shifted up.
	    			for (int n=0;n<27;n++){
	    				wDB.execSQL("update usTB"+n+" set af1 = '' where upper(af1) = upper(\""+nw+"\")");
	    				wDB.execSQL("update usTB"+n+" set af2 = '' where upper(af2) = upper(\""+nw+"\")");
	    				wDB.execSQL("update usTB"+n+" set af3 = '' where upper(af3) = upper(\""+nw+"\")");
	    				wDB.execSQL("update usTB"+n+" set af4 = '' where upper(af4) = upper(\""+nw+"\")");
	    				wDB.execSQL("update usTB"+n+" set af5 = '' where upper(af5) = upper(\""+nw+"\")");
	    			}
	    		}
	    		wDB.close();
			
				uDB=DBHlpu.getReadableDatabase();
				c = uDB.rawQuery("select cr from usTB"+letterTable(nw.charAt(0),true)+" where upper(cr) = upper(\""+nw+"\")",null);
				cnt = c.getCount();
				c.close();
				// Checked again through the reopened handle. The stored previousList may show the
				// deleted word, so it is dropped.
				if (cnt==0) {
					previousList=null;
					return 1;
				}
	    	}
			return 0;
		}
		
		// Returns the word before nw at the end of all_nw, or "" when there is none, and sets
		// autoCapitalize when nw starts the text, a line or a sentence. Example: "Hello. wor" with
		// nw "wor" leaves "Hello. "; the period before the space sets autoCapitalize, and the
		// result is "Hello".
		private String preWord(String nw, String all_nw) {
			String prev="";
			int c1;
			// Reset on every call, so the flag reflects only this text.
			autoCapitalize=false;
			// Assumes all_nw ends with nw; only nw's length is cut off, and the text is not
			// compared.
			all_nw = all_nw.substring(0, all_nw.length()-nw.length());
			if (all_nw.length()>1){
	    		// Text ending in a space: after a word character the space alone is dropped. After
	    		// a separator both are dropped, and a '.', '?', '!' or second space there marks a
	    		// sentence start.
	    		if (all_nw.charAt(all_nw.length()-1)==' '){
	    			if (!isSeperator(all_nw.charAt(all_nw.length()-2))){
	    				all_nw = all_nw.substring(0, all_nw.length()-1);
	    			}
	    			else {
	    				if (all_nw.charAt(all_nw.length()-2)=='.' || all_nw.charAt(all_nw.length()-2)=='?' || all_nw.charAt(all_nw.length()-2)=='!' || all_nw.charAt(all_nw.length()-2)==' ') {
	    					autoCapitalize=true;
	            		}
	    				all_nw = all_nw.substring(0, all_nw.length()-2);
		    		}
	    			c1  = 0;
	    			int i = 1;
	    			// Counts back over non-separator characters. The scan also stops at the start
	    			// of the text, so a first word is returned whole.
	    			while ((i<all_nw.length()+1) && !isSeperator(all_nw.charAt(all_nw.length()-i))) {
	    				c1=c1+1;i=i+1;
	    			}
	    			prev = all_nw.subSequence(all_nw.length()-c1, all_nw.length()).toString();
	    		}
	    		else if (all_nw.charAt(all_nw.length()-1)!='\n'){
	    			if (!isSeperator(all_nw.charAt(all_nw.length()-1))){
	    				c1  = 0;
	        			int i = 1;
	        			while ((i<all_nw.length()+1) && !isSeperator(all_nw.charAt(all_nw.length()-i))) {
	        				c1=c1+1;i=i+1;
	        			}
	        			prev = all_nw.subSequence(all_nw.length()-c1, all_nw.length()).toString();
	    			}
	        		else {
		    			all_nw = all_nw.substring(0, all_nw.length()-1);
		    			c1  = 0;
	        			int i = 1;
	        			while ((i<all_nw.length()+1) && !isSeperator(all_nw.charAt(all_nw.length()-i))) {
	        				c1=c1+1;i=i+1;
	        			}
	        			prev = all_nw.subSequence(all_nw.length()-c1, all_nw.length()).toString();
	        		}
	    		}
	    		else autoCapitalize=true;
			}
			else if (all_nw.length()==1){
				if (all_nw.charAt(0)==' ') autoCapitalize=true;
			}
			else autoCapitalize=true;
			
			return prev;
		}
		
		// Maps a two-letter start to a two-letter shard by walking ascending bounds: the first
		// bound the start sorts below gives the index. Example: "ca" is not below "ca" but is
		// below "cb", so it maps to 16. Anything at or past "wh" maps to 107.
		private int twoLetterTable(String abb) {
			
			if (abb.compareTo("ac")<0) return 0;
			else if (abb.compareTo("af")<0) return 1;
			else if (abb.compareTo("al")<0) return 2;
			else if (abb.compareTo("an")<0) return 3;
			else if (abb.compareTo("ao")<0) return 4;
			else if (abb.compareTo("ar")<0) return 5;
			else if (abb.compareTo("as")<0) return 6;
			else if (abb.compareTo("au")<0) return 7;
			else if (abb.compareTo("ba")<0) return 8;
			else if (abb.compareTo("bb")<0) return 9;
			else if (abb.compareTo("be")<0) return 10;
			else if (abb.compareTo("bi")<0) return 11;
			else if (abb.compareTo("bo")<0) return 12;
			else if (abb.compareTo("br")<0) return 13;
			else if (abb.compareTo("bu")<0) return 14;
			else if (abb.compareTo("ca")<0) return 15;
			else if (abb.compareTo("cb")<0) return 16;
			else if (abb.compareTo("ch")<0) return 17;
			else if (abb.compareTo("ci")<0) return 18;
			else if (abb.compareTo("cl")<0) return 19;
			else if (abb.compareTo("co")<0) return 20;
			else if (abb.compareTo("cp")<0) return 21;
			else if (abb.compareTo("cr")<0) return 22;
			else if (abb.compareTo("cy")<0) return 23;
			else if (abb.compareTo("da")<0) return 24;
			else if (abb.compareTo("de")<0) return 25;
			else if (abb.compareTo("df")<0) return 26;
			else if (abb.compareTo("di")<0) return 27;
			else if (abb.compareTo("dj")<0) return 28;
			else if (abb.compareTo("do")<0) return 29;
			else if (abb.compareTo("dy")<0) return 30;
			else if (abb.compareTo("ea")<0) return 31;
			else if (abb.compareTo("el")<0) return 32;
			else if (abb.compareTo("en")<0) return 33;
			else if (abb.compareTo("eu")<0) return 34;
			else if (abb.compareTo("fa")<0) return 35;
			else if (abb.compareTo("fe")<0) return 36;
			else if (abb.compareTo("fl")<0) return 37;
			else if (abb.compareTo("fr")<0) return 38;
			else if (abb.compareTo("ga")<0) return 39;
			else if (abb.compareTo("ge")<0) return 40;
			else if (abb.compareTo("go")<0) return 41;
			else if (abb.compareTo("gu")<0) return 42;
			else if (abb.compareTo("ha")<0) return 43;
			else if (abb.compareTo("hb")<0) return 44;
			else if (abb.compareTo("he")<0) return 45;
			else if (abb.compareTo("ho")<0) return 46;
			else if (abb.compareTo("hy")<0) return 47;
			else if (abb.compareTo("ia")<0) return 48;
			else if (abb.compareTo("in")<0) return 49;
			else if (abb.compareTo("io")<0) return 50;
			else if (abb.compareTo("ir")<0) return 51;
			else if (abb.compareTo("ja")<0) return 52;
			else if (abb.compareTo("le")<0) return 53;
			else if (abb.compareTo("li")<0) return 54;
			else if (abb.compareTo("lo")<0) return 55;
			else if (abb.compareTo("ma")<0) return 56;
			else if (abb.compareTo("mb")<0) return 57;
			else if (abb.compareTo("me")<0) return 58;
			else if (abb.compareTo("mi")<0) return 59;
			else if (abb.compareTo("mo")<0) return 60;
			else if (abb.compareTo("mn")<0) return 61;
			else if (abb.compareTo("na")<0) return 62;
			else if (abb.compareTo("ni")<0) return 63;
			else if (abb.compareTo("no")<0) return 64;
			else if (abb.compareTo("oa")<0) return 65;
			else if (abb.compareTo("or")<0) return 66;
			else if (abb.compareTo("ox")<0) return 67;
			else if (abb.compareTo("pa")<0) return 68;
			else if (abb.compareTo("pb")<0) return 69;
			else if (abb.compareTo("pe")<0) return 70;
			else if (abb.compareTo("pf")<0) return 71;
			else if (abb.compareTo("pi")<0) return 72;
			else if (abb.compareTo("pl")<0) return 73;
			else if (abb.compareTo("po")<0) return 74;
			else if (abb.compareTo("pr")<0) return 75;
			else if (abb.compareTo("ps")<0) return 76;
			else if (abb.compareTo("pu")<0) return 77;
			else if (abb.compareTo("ra")<0) return 79;
			else if (abb.compareTo("re")<0) return 79;
			else if (abb.compareTo("rf")<0) return 80;
			else if (abb.compareTo("ro")<0) return 81;
			else if (abb.compareTo("sa")<0) return 82;
			else if (abb.compareTo("sb")<0) return 83;
			else if (abb.compareTo("sc")<0) return 84;
			else if (abb.compareTo("se")<0) return 85;
			else if (abb.compareTo("sh")<0) return 86;
			else if (abb.compareTo("si")<0) return 87;
			else if (abb.compareTo("sl")<0) return 88;
			else if (abb.compareTo("so")<0) return 89;
			else if (abb.compareTo("sp")<0) return 90;
			else if (abb.compareTo("st")<0) return 91;
			else if (abb.compareTo("su")<0) return 92;
			else if (abb.compareTo("sw")<0) return 93;
			else if (abb.compareTo("ta")<0) return 94;
			else if (abb.compareTo("te")<0) return 95;
			else if (abb.compareTo("th")<0) return 96;
			else if (abb.compareTo("to")<0) return 97;
			else if (abb.compareTo("tr")<0) return 98;
			else if (abb.compareTo("tu")<0) return 99;
			else if (abb.compareTo("ua")<0) return 100;
			else if (abb.compareTo("un")<0) return 101;
			else if (abb.compareTo("um")<0) return 102;
			else if (abb.compareTo("va")<0) return 103;
			else if (abb.compareTo("vo")<0) return 104;
			else if (abb.compareTo("wa")<0) return 105;
			else if (abb.compareTo("wh")<0) return 106;
			return 107;
		}
				
		// A to Z and a to z map to 0..25 by offset from 'A' or 'a'. Anything else goes to 26 in
		// the user tables and to 25 in the dictionary tables, which it then shares with 'z'.
		// Example: 'C' and 'c' give 2, and '7' gives 26 or 25.
		private int letterTable(char letter, boolean userTable) {
			if (letter>64 && letter<91) return letter-65;
			if (letter>96 && letter<123) return letter-97;
			if (userTable) return 26;
			return 25;
		}
		
		// Same bound walk for three-letter starts; it is called only for the fifteen two-letter
		// starts listed in CandidateList. Example: "con" is below "cop" and maps to 5; "sta" is
		// below "sua" and maps to 18.
		private int threeLetterTable(String abb) {
			
			if (abb.compareTo("bba")<0) return 0;
			else if (abb.compareTo("cas")<0) return 1;
			else if (abb.compareTo("cba")<0) return 2;
			else if (abb.compareTo("com")<0) return 3;
			else if (abb.compareTo("con")<0) return 4;
			else if (abb.compareTo("cop")<0) return 5;
			else if (abb.compareTo("cpa")<0) return 6;
			else if (abb.compareTo("dfa")<0) return 7;
			else if (abb.compareTo("dja")<0) return 8;
			else if (abb.compareTo("hba")<0) return 9;
			else if (abb.compareTo("ioa")<0) return 10;
			else if (abb.compareTo("mba")<0) return 11;
			else if (abb.compareTo("pba")<0) return 12;
			else if (abb.compareTo("pfa")<0) return 13;
			else if (abb.compareTo("psa")<0) return 14;
			else if (abb.compareTo("res")<0) return 15;
			else if (abb.compareTo("rfa")<0) return 16;
			else if (abb.compareTo("sba")<0) return 17;
			else if (abb.compareTo("sua")<0) return 18;
			else if (abb.compareTo("uns")<0) return 19;
			return 20;
		}
		
		// Picks the WNETw shard for a word. It returns the index of the first entry the word does
		// not exceed, compared ignoring case, or the array length when the word is past them all.
		// Example: "apple" is above "adenoidal", "Aldrovanda", "anathematise" and "aposiopesis"
		// but below "asparaginase", giving 4.
		private int getWW(String word) {
			
			int j=0;
			// Each entry is the largest word sent to its index, so the list must stay in ascending
			// order, ignoring case, for the walk to pick the right shard.
			String[] dbw = new String[] {"adenoidal","Aldrovanda","anathematise","aposiopesis","asparaginase","azoturia",
					"bearnaise","birdbrain","botanic","bullethead","cannibal","Ceftin","Chin","closeness","compositor","Copepoda",
					"criminalization","dactylic","demarcate","dictatorial","distressing","Duncan","embellish","equiprobable","expiation","FET",
					"Fonteyn","Fusanus","girandole","griddle","haphazardly","Heteromyidae","hudud","Illyrian","inefficient","intrasentential",
					"joist","Kokka","lechery","liturgics","mackerel","marvelously","mesmerise","mithramycin","Muhammadanism","needful",
					"nonperformance","officiously","outmaneuver","Papio","pennyroyal","phrenitis","plower","pratincole","proscribed","Q",
					"reattribute","reproducibly","robotlike","sampling","screamingly","shackle","Sinology","solemnly","sporty",
					"Stradavarius","supermarketeer","tambourine","thalmencephalon","Tomistoma","triploid","unbaffled","uninhabited",
					"untufted","verminous","Washingtonian","woodcreeper"};
			while (j<dbw.length) {
				if (word.compareToIgnoreCase(dbw[j])<=0) return j;
				else j++;
			}
			return j;
		}
		
		// Same walk over ascending numbers for the WNETm shards: it returns the first index whose
		// bound is at least num. Example: 100300000 exceeds 100210724 but not 100399446, so it
		// maps to 1; 0 maps to 0.
		private int getWM(int num) {
			
			int i=0;
			int[] dbw = new int[] {100210724,100399446,100581091,100765595,100956596,101146227,101339500,101532896,101722275,101902119,102070066,
					102244831,102409675,102584012,102750142,102912408,103079980,103250767,103412053,103577461,103745226,103913109,104076869,
					104238966,104404609,104573669,104732322,104905467,105089343,105285659,105471189,105673182,105897810,106090417,106271618,
					106453175,106610414,106792879,106970967,107135132,107277275,107426613,107624978,107821011,108033409,108235969,108457377,
					108648921,108836538,109008112,109173005,109334233,109493539,109651045,109819230,109980824,110145604,110331014,110505858,
					110681095,110910324,111119244,111329434,111541216,111749745,111957358,112164503,112376530,112557169,112736741,112916378,
					113073707,113253484,113441081,113610966,113785249,113970420,114139780,114313326,200061661,200270816,200470030,200666866,
					200880979,201082174,201264145,201455049,201648594,201853896,202042874,202246645,202450829,202654580,300136577,300303313,
					300472367,300646003,300824748,300993038,301164372,301337721,301497146,301671187,301841054,302009946,302166445,302330773,
					302492743,302619312,302752149,302886364,400044377,400184041,400327476,400470589};
			while (i<dbw.length) {
				if (num<=dbw[i]) return i;
				else i++;
			}
			return i;
		}
		
		// Upper-cases only the first character and leaves the rest as typed; the string must not
		// be empty, since u[0] is read.
		private String cap(String s) {
			char[] u = s.toCharArray();
			if (Character.isLowerCase(u[0])) u[0]=Character.toUpperCase(u[0]);
			return String.valueOf(u);
		}
		
		// Escapes quotes for a double-quoted SQL literal without double-escaping: pairs are first
		// collapsed, then every quote is doubled, so a"b and a""b both become a""b.
		private String dblQuote(String s) {
			return s.replace("\"\"", "\"").replace("\"", "\"\"");
		}
		
		// Lower-cases only the first character, as the counterpart of cap; the string must not be
		// empty.
		private String low(String s) {
			char[] u = s.toCharArray();
			if (Character.isUpperCase(u[0])) u[0]=Character.toLowerCase(u[0]);
			return String.valueOf(u);
		}
		
		// Word-boundary test. The ideographic full stop and comma are separators; letters, digits,
		// apostrophe, @, # and * never are; of the rest, only ASCII below 127 is. So space, '.'
		// and ',' separate words, while a non-ASCII symbol stays inside a word.
		private boolean isSeperator(char s) {
			if (s=='\u3002' || s=='\u3001') return true;
			else if (Character.isLetterOrDigit(s) || s=='\'' || s=='@' || s=='#' || s=='*') return false;
			else if (s<127) return true;
			return false;
		}
		
		// Finds the first key whose second character is c and returns that key's first character
		// when it is one of c, d, e, l, m, n, o, r, s or t, otherwise "". The search ends at that
		// first key either way. Example: with a key {'o','p'}, 'p' gives "o".
		private String isDbl(char c) {
			for(int i = 0; i < key.length; i++){
				if (key[i][1]==c) {
					switch(key[i][0]) {
					case 'c':
						return "c";
					case 'd':
						return "d";
					case 'e':
						return "e";
					case 'l':
						return "l";
					case 'm':
						return "m";
					case 'n':
						return "n";
					case 'o':
						return "o";
					case 'r':
						return "r";
					case 's':
						return "s";
					case 't':
						return "t";
					default:
						return "";
				}
				}
			}
			return "";
		}

	};
	
}
