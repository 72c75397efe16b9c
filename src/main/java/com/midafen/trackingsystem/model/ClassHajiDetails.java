package com.midafen.trackingsystem.model;

/**
 * <p>This class contains Hajis personal details</p>
 */
public class ClassHajiDetails {

	/**
	 * haji application number string
	 */
	public String haji_application_number;

	/**
	 * Haji passport number
	 */
	public String passport_number;


	/**
	 * Haji name
	 */
	public String haji_name;

	/**
	 * Haji father name
	 */
	public String father_name;

	/**
	 * Is this haji information is repeated
	 */
	public boolean is_repeated;

	/**
	 * Fields start as empty strings and false rather than null, so a new object can be read
	 * without null checks.
	 */
	public ClassHajiDetails() {
		super();
		haji_application_number = "";
		passport_number = "";
		haji_name = "";
		father_name = "";
		is_repeated = false;
	}
	
	
	
	
}
