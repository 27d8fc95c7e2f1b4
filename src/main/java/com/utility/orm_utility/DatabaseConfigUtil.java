/*
 * Run as a plain Java program, main writes ORMLite table configuration for the listed DTO classes
 * into ormlite_config.txt, which the Android helper then loads from a raw resource.
 */
package com.utility.orm_utility;

import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.ImagesObject;
import com.calnovel.dto.PregChildStoreDto;
import com.calnovel.dto.TryObject;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	public DatabaseConfigUtil() {
	}

	/**
	 * A persisted class left out of this array gets no entry in the generated file until it is
	 * added and main is rerun.
	 */
	private static final Class<?>[] classes = new Class[] {
			CustomerObject.class, ChildObject.class, TryObject.class,
			PregChildStoreDto.class, ImagesObject.class };

	public static void main(String[] args) throws SQLException, IOException {
		writeConfigFile("ormlite_config.txt", classes);
	}
}
