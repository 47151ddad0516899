/*
 * A Serializable pair of a Country list and a Brand list, read through getters only; nothing here
 * assigns either field.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandInfo implements Serializable {
	
	private ArrayList<Country> country;
	private ArrayList<Brand> list;

	public ArrayList<Country> getCountry() {
		return country;
	}

	public ArrayList<Brand> getList() {
		return list;
	}

}
