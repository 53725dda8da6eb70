package com.solmeria.plugin;

interface IDctService {
	void sendKeys(String entry);
	List<String> GetData();
	String GetMeaning(String word);
	List<String> GetHangul(String word, int fuzz);
	List<String> GetSim(String word);
	String GetDsc(String word);
	List<String> CandidateList(String text, String Ckey, String word, int MaxCandidate, int MaxSimilar);
	void addUsDb(String nw, String all_nw, int mode, int lv);
	int delUsDb(String all_nw, String nw);
}
