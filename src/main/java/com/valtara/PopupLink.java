/*
 * Holds one popup description read from a JSONObject: an id, the img and redir strings, and four
 * close and four btn integers, exposed through getters with no setters. The constructor reads each
 * key in its own try block. A missing or mistyped key only logs a stack trace, and the remaining
 * keys are still read.
 */
package com.valtara;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupLink {
	public static final String ID = "id";
	public static final String IMG = "img";
	public static final String REDIR = "redir";
	

	public static final String CLOSEX = "closex";
	public static final String CLOSEY = "closey";
	public static final String CLOSEW = "closew";
	public static final String CLOSEH = "closeh";

	public static final String BTNX = "btnx";
	public static final String BTNY = "btny";
	public static final String BTNW = "btnw";
	public static final String BTNH = "btnh";



	
	 private int id;
	 private String img;
	 private String redir;
	 /**
	  * A value of -1 remains when the matching close or btn key is absent or not an int; in the
	  * same case id is left at 0 and img and redir at null.
	  */
	 private int closex =-1;
	 private int closey =-1;
	 private int closew =-1;
	 private int closeh =-1;


	 private int btnx = -1;
	 private int btny =-1;
	 private int btnw = -1;
	 private int btnh = -1;


	
	public PopupLink(JSONObject js)
	{


		// A JSONObject lacking every key still yields an object, with every field at its default.
		try {
			id=js.getInt(ID);
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
		
		try {
			img=js.getString(IMG);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		try {
			redir=js.getString(REDIR);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			closex=js.getInt(CLOSEX);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			closey=js.getInt(CLOSEY);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			closew=js.getInt(CLOSEW);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			closeh=js.getInt(CLOSEH);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			btnx=js.getInt(BTNX);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			btny=js.getInt(BTNY);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			btnw=js.getInt(BTNW);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			btnh=js.getInt(BTNH);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public int getId() {
		return id;
	}
	
	public String getImg() {
		return img;
	}
	
	public String getRedir() {
		return redir;
	}

	public int getClosex() {
		return closex;
	}

	public int getClosey() {
		return closey;
	}

	public int getClosew() {
		return closew;
	}

	public int getCloseh() {
		return closeh;
	}

	public int getBtnx() {
		return btnx;
	}

	public int getBtny() {
		return btny;
	}

	public int getBtnw() {
		return btnw;
	}

	public int getBtnh() {
		return btnh;
	}
}
