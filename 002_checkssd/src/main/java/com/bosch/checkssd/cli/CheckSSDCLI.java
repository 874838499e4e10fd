/*
 * Collects the SSD, ASAP and data file paths plus report choices, either interactively or from
 * name=value jar arguments, and hands them to CheckSSD. Both entry paths first start the
 * compliance and quality service threads, then strip surrounding quotes from each value. Both
 * compute a report type with CheckSSDUtils.getRptType and pass through runAfterCheck, which
 * refuses to process when the type is 3 (no report selected). runCheckSSD then builds a
 * CheckSSDInfo from fixed array slots: 0 SSD, 1 ASAP, 2 data file, 3 and 4 report options, 5
 * output location.
 */
package com.bosch.checkssd.cli;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.CheckSSD;
import com.bosch.checkssd.CheckSSDInfo;
import com.bosch.checkssd.service.CheckSSDCompliService;
import com.bosch.checkssd.service.CheckSSDQSSDService;
import com.bosch.checkssd.utils.CheckSSDUtils;

import java.io.Console;
import java.util.Locale;
import java.util.Optional;
import java.util.Scanner;

public final class CheckSSDCLI {

	/**
	 * When true, input is read with a Scanner on System.in instead of the Console;
	 * System.console() returns null when there is no interactive console, such as with redirected
	 * input.
	 */
	public static boolean isJunit = false;

	/**
	 * Default ctor
	 * 
	 */

	private CheckSSDCLI() {
	}

	/**
	 * Runs CheckSSD interactively on the command line
	 */
	public static void runCheckSSDInCLI(CheckSSD chkSSD) {
		/*
		 * Holds the entered file paths and report options
		 */
		String[] fileNames = new String[6];

		/*
		 * Banner of the tool
		 */
		System.out.println("\n*** Check Specific System Data for master Hex & Asap file V3.12.1  23-June-2023 ***\n");
		/*
		 * Readers for the user input
		 */
		Scanner myObj = new Scanner(System.in);
		// May be null; it is only read when isJunit is false.
		Console console = System.console();

		CheckSSDCompliService.runCompliWSThread();
		CheckSSDQSSDService.runQualityWSThread();

		// Repeats until all three paths are non-empty and at least one report type is chosen; any
		// other outcome reaches the break below.
		while (true) {
		if (isJunit) {
			System.out.print("_ssdfile : ");
			fileNames[0] = myObj.nextLine();

			System.out.print("_asapfile : ");
			fileNames[1] = myObj.nextLine();

			System.out.print("_datafile : ");
			fileNames[2] = myObj.nextLine();

		} else {
			System.out.print("_ssdfile : ");
			fileNames[0] = console.readLine();

			System.out.print("_asapfile : ");
			fileNames[1] = console.readLine();

			System.out.print("_datafile : ");
			fileNames[2] = console.readLine();
		}

		if (fileNames[0].isEmpty() || fileNames[2].isEmpty() || fileNames[1].isEmpty()) {
			System.out.print("Please enter valid files");
			// A blank path asks for all the files again.
			continue;
		} else {

			System.out.print("No input will be considered as yes\n");

			/*
			 * Excel Report generation selection
			 */
			System.out.print("_excelreportgeneration [Optional] [y/n] : ");
			if (isJunit) {
				fileNames[3] = myObj.nextLine();
			} else {
				fileNames[3] = console.readLine();
			}

			/*
			 * Text Report generation selection
			 */
			System.out.print("_textreportgeneration [Optional] [y/n] : ");
			if (isJunit) {
				fileNames[4] = myObj.nextLine();
			} else {
				fileNames[4] = console.readLine();
			}

			// The array is created with six slots, so this branch is always taken; slot 5 stays
			// null on this path.
			if (fileNames.length == 6) {
				String filename = fileNames[0];
				// Removes at most one leading and one trailing double quote, so "C:\a b.ssd"
				// pasted with quotes becomes C:\a b.ssd while inner quotes remain.
				filename = filename.replaceAll("^\"|\"$", "");
				fileNames[0] = filename;

				filename = fileNames[1];
				filename = filename.replaceAll("^\"|\"$", "");
				fileNames[1] = filename;

				filename = fileNames[2];
				filename = filename.replaceAll("^\"|\"$", "");
				fileNames[2] = filename;

				filename = fileNames[3];
				filename = filename.replaceAll("^\"|\"$", "");
				fileNames[3] = filename;

				filename = fileNames[4];
				filename = filename.replaceAll("^\"|\"$", "");
				fileNames[4] = filename;

				int rptType = CheckSSDUtils.getRptType(fileNames[3], fileNames[4]);
				runAfterCheck(chkSSD, fileNames, fileNames[2], rptType, "CLI");
				// Type 3 means no report was selected, so the user is asked for all files again.
				if (rptType == 3) {
					continue;
				}
			}

		}
		break;
		}

	}

	private static void runAfterCheck(CheckSSD chkSSD, String[] fileNames, String filename, int rptType,
			String methodtype) {
		if (rptType == 3) {

			System.out.print(
					"No reports has been selected for generation, Files won't be processed.\nKindly select atleast one type of report :");


		} else {
			System.out.println("Processing the dataset...");
			runCheckSSD(fileNames, filename, rptType, chkSSD);
		}
	}

	/**
	 * Runs the CheckSSD Jar with given parameters in command line
	 * 
	 * @param args Paremeters for running CheckSSD.jar
	 */

	public static void runCheckSSDAsJar(String[] args, CheckSSD chkSSD) {
		// Three or more arguments are parsed as named options, exactly one shows the version, and
		// zero or two only log an error.
		if (args.length >= 3) {
			runCheckSSDJar(args, chkSSD);
		} else if (args.length < 3) {
			if (args.length == 1) {
				CheckSSDUtils.showCheckSSDVersionInCmdLine(args, chkSSD);
			} else {
				chkSSD.getSsdLogger().error("Incorrect  parameters");
			}

		}
	}

	private static void runCheckSSDJar(String[] args, CheckSSD chkSSD) {

		// at least six slots, the options are stored at fixed indices up to 5
		String[] params = new String[Math.max(args.length, 6)];
		Optional<String> excelReportOption = Optional.empty();
		Optional<String> textReportOption = Optional.empty();
		CheckSSDCompliService.runCompliWSThread();
		CheckSSDQSSDService.runQualityWSThread();

		for (int i = 0; i < args.length; i++) {

			// The trimmed, lower-cased copy is used for case-insensitive prefix matching; paths
			// are cut from the original argument so their case is kept.
			String temp = args[i].trim().toLowerCase(Locale.ENGLISH);

			if (CommonUtils.stringStartsWith(temp, "datafile=")) {
				// The value is cut from the original argument at 9, the length of "datafile=", so
				// the path keeps its case.
				args[i] = args[i].substring(9, temp.length());
				params[2] = args[i];
				params[2] = params[2].replaceAll("^\"|\"$", "");

			} else if (CommonUtils.stringStartsWith(temp, "hex=")) {
				// 4 is the length of "hex="; hex and datafile both fill slot 2, so the later
				// argument wins.
				args[i] = args[i].substring(4, temp.length());
				params[2] = args[i];
				params[2] = params[2].replaceAll("^\"|\"$", "");

			}

			else if (CommonUtils.stringStartsWith(temp, "asap=")) {
				// 5 is the length of "asap=".
				args[i] = args[i].trim().substring(5);
				params[1] = args[i];
				params[1] = params[1].replaceAll("^\"|\"$", "");

			} else if (CommonUtils.stringStartsWith(temp, "ssd=")) {
				args[i] = args[i].trim().substring(4);
				params[0] = args[i];
				params[0] = params[0].replaceAll("^\"|\"$", "");

			} else if (CommonUtils.stringStartsWith(temp, "excelreportsgeneration=")) {
				// The report options are taken from the lower-cased copy, so "Y" arrives as "y".
				args[i] = temp.replace("excelreportsgeneration=", "");
				params[3] = args[i];
				params[3] = params[3].replaceAll("^\"|\"$", "");
				excelReportOption = Optional.of(params[3]);

			} else if (CommonUtils.stringStartsWith(temp, "textreportsgeneration=")) {
				args[i] = temp.replace("textreportsgeneration=", "");
				params[4] = args[i];
				params[4] = params[4].replaceAll("^\"|\"$", "");
				textReportOption = Optional.of(params[4]);
			} else if (CommonUtils.stringStartsWith(temp, "output_location")) {
				// 16 is the length of "output_location=", although the prefix check itself does
				// not require the "=".
				params[5] = args[i].substring(16, temp.length()).replaceAll("^\"|\"$", "");
			}

		}

		// Used as-is only when neither report option is given; when one option is missing, an
		// empty string stands in for it below.
		int rptType = 2;
		if (excelReportOption.isPresent() && textReportOption.isPresent()) {
			rptType = CheckSSDUtils.getRptType(excelReportOption.get(), textReportOption.get());
		} else if (!excelReportOption.isPresent() && textReportOption.isPresent()) {
			rptType = CheckSSDUtils.getRptType("", textReportOption.get());
		} else if (excelReportOption.isPresent()) {
			rptType = CheckSSDUtils.getRptType(excelReportOption.get(), "");
		}

		// Stays null if no datafile= or hex= argument was given.
		String dataFileName = params[2];

		runAfterCheck(chkSSD, params, dataFileName, rptType, "Console");

	}

	/**
	 * Sets up the CheckSSD info from the given files and starts the check
	 */
	private static void runCheckSSD(String[] fileNames, String filename, int rptType, CheckSSD chkSSD) {
		CheckSSDUtils.getA2LAndSSDFiles(fileNames);
		CheckSSDInfo checkSSDInfo = new CheckSSDInfo(fileNames[0]);
		checkSSDInfo.setA2lFilePath(fileNames[1]);
		checkSSDInfo.setHexFilePath(fileNames[2]);
		// Both callers pass at least six slots, so this is always true; from the interactive path
		// the location is null.
		if (fileNames.length > 5) {
			checkSSDInfo.setOptFileLocForRpts(fileNames[5]);
		}
		checkSSDInfo.setRptTypeFlag(rptType);

		chkSSD.setChkSSDInfo(checkSSDInfo);
		// The data file type flag is derived from the data file path passed separately, which both
		// callers take from slot 2.
		chkSSD.setDataFileFlag(CheckSSDUtils.setDataFileTypeForProcessing(filename));
		chkSSD.runCheckSSD(fileNames);

	}

}
