/*
 * Wraps one Document and forwards each call to its track-changes object, which is fetched anew on
 * every call. The exception is acceptRejectTrack, which only calls
 * Application.setToolbarVisible(10, true).
 */
package uof.uof_text;

import application.Application;
import application.workbooks.workbook.documents.Document;

public class Track {
	
	/**
	 * Set only by the constructor and never checked for null. If it is null, every method except
	 * acceptRejectTrack throws NullPointerException when called.
	 */
	private Document doc;

	public Track(Document doc) {this.doc = doc;}
	
	// 啟用追蹤
	public void enableTrack() {doc.getTrackChanges().beginTrackChange();}
	// 停用追蹤
	public void disableTrack() {doc.getTrackChanges().stopTrackChange();}
	
	// 顯示修訂標記
	public void showTrack() {doc.getTrackChanges().setViewType(0);}
	// 顯示原稿
	public void showOriginalTrack() {doc.getTrackChanges().setViewType(3);}
	// 顯示定稿
	public void showFinalTrack() {doc.getTrackChanges().setViewType(1);}
	// 全部拒絕修訂
	public void rejectAllTrack() {doc.getTrackChanges().rejectAllRevisions();}
	// 全部接受修訂
	public void acceptAllTrack() {doc.getTrackChanges().acceptAllRevisions();}
	// 接受/拒絕修訂
	public void acceptRejectTrack() {Application.setToolbarVisible(10, true);}
}
