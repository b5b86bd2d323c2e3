/*
 * Holds a history entry as an id and a name; the one-argument and no-argument constructors leave
 * _id at 0, and the no-argument one also leaves historyname null.
 */
package com.quadetec.honghushop.db;

public class HistoryMessage {
	private int _id;
	private String historyname;

	public HistoryMessage(int _id, String historyname) {
		super();
		this._id = _id;
		this.historyname = historyname;
	}

	public HistoryMessage(String historyname) {
		super();
		this.historyname = historyname;
	}

	public HistoryMessage() {
		super();
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getHistoryname() {
		return historyname;
	}

	public void setHistoryname(String historyname) {
		this.historyname = historyname;
	}

}
