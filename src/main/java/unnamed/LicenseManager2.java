package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.Logger;

public class LicenseManager2
{
	public final static String PRODUCT_PATH_NAME;
	public final static String LICENSE_FILE_NAME;
	public final static String PRODUCT_KEY_NAME;
	public final static String PRODUCT_SUFFIX;

	private static String LICENSE_FILE_SUFFIX;
	private static String DATE_PATTERN;

	private static Icon ERROR_ICON;

	private static final String[] STRINGS;

	static
	{
		// decodes the string table used by this class
		String[] decoded = new String[64];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '"';
		int position = -1;
		java.util.Arrays.fill(decoded, "");
		outer:
		while(true)
		{
			if (dataLength == 0) { break; }
			int key = 37;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while(true)
			{
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int index = 0;
				boolean checkEnd = length > 1;
				while(true)
				{
					if(checkEnd)
					{
						if(length <= index)
						{
							String value = new String(chars).intern();
							switch(stage)
							{
								case 0:
								{
									decoded[count++] = value;
									if((position += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(position);
										break;
									}
									break outer;
								}
								default:
									decoded[count++] = value;
									if((position += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(position);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = '\u000b';
									position = -1;
									break;
							}
							key = 118;
							position++;
							chunk = data.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int mask;
					switch(index % 7)
					{
						case 0:
							mask = 87;
							break;
						case 1:
							mask = 117;
							break;
						case 2:
							mask = 30;
							break;
						case 3:
							mask = 77;
							break;
						case 4:
							mask = 2;
							break;
						case 5:
							mask = 35;
							break;
						default:
							mask = 122;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					checkEnd = true;
				}
			}
		}
		STRINGS = decoded;
		LICENSE_FILE_NAME = STRINGS[39];
		PRODUCT_PATH_NAME = STRINGS[41];
		PRODUCT_KEY_NAME = STRINGS[40];
		PRODUCT_SUFFIX = STRINGS[47];
		LICENSE_FILE_SUFFIX = STRINGS[25];
		DATE_PATTERN = STRINGS[52];
		ERROR_ICON = IconLoader.loadIcon(STRINGS[50], STRINGS[26], 24);
	}

	private License license;

	private File licenseFile = null;

	private AppType product;

	ExportColumn licenseType = ExportColumn.UNDEFINED;

	private boolean directoryReady = false;

	private File primaryFile = null;
	private File secondaryFile = null;
	private String currentLicensePath = null;

	private String productVersion = "";

	private String sourcePath = "";

	private ExportColumn detectedType = null;

	private ExportColumn requestedType = null;
	private ExportColumn currentType = null;

	private boolean generationDateChecked = false;

	private boolean licenseFromFuture = false;

	private String fileContent;

	public boolean autoCheck = true;

	private boolean forced = false;

	private String hardwareId = null;

	private String serverUrl = null;

	private String licenseKey = null;

	private String activationCode = null;

	private String activationUrl = null;

	private Component parentComponent = null;

	private boolean overridden;

	public void setLicense(License license)
	{
		this.license = license;
	}

	public License getLicense()
	{
		return license;
	}

	public void setLicenseFile(File licenseFile)
	{
		this.licenseFile = licenseFile;
	}

	public File getLicenseFile()
	{
		return licenseFile;
	}

	public AppType getProduct()
	{
		return product;
	}

	public ExportColumn getLicenseType()
	{
		return licenseType;
	}

	public void setLicenseType(ExportColumn licenseType)
	{
		this.licenseType = licenseType;
		ColumnChecker.setLicenseType(this.licenseType);
	}

	public boolean isDirectoryReady()
	{
		return directoryReady;
	}

	public File getPrimaryFile()
	{
		return primaryFile;
	}

	public File getSecondaryFile()
	{
		return secondaryFile;
	}

	public String getProductVersion()
	{
		return productVersion;
	}

	public String getSourcePath()
	{
		return sourcePath;
	}

	public ExportColumn getRequestedType()
	{
		return requestedType;
	}

	public ExportColumn getCurrentType()
	{
		return currentType;
	}

	public void setCurrentType(final ExportColumn currentType)
	{
		this.currentType = currentType;
	}

	public boolean isGenerationDateChecked()
	{
		return generationDateChecked;
	}

	public String getFileContent()
	{
		return fileContent;
	}

	public LicenseManager2(AppType product, License license, File licenseFile)
	{
		this.product = product;
		this.license = license;
		this.licenseFile = licenseFile;
	}

	public LicenseManager2(AppType product)
	{
		this.product = product;
	}

	public boolean checkLicense(AppContext2 context, boolean dialogForced)
	{
		boolean licenseOk = true;

		JFrame appReference = new JFrame();
		parentComponent = appReference;

		initialize(parentComponent, context);

		license = loadLicense(parentComponent);

		if(license != null)
		{
			String licenseString = license.getLicenseString();
			if(licenseString == null)
			{
				licenseString = STRINGS[2];
			}
			else if(licenseString.indexOf("") > -1)
			{
				licenseString = licenseString.substring(0, licenseString.indexOf("") + 1);
			}

			Log.logger.info(STRINGS[62] + licenseString);

			if(!AppSettings.isValidLicenseMode(context.getLicenseMode()))
			{
				return false;
			}

			if(license.getValidationStatus() == ValidationStatus.LICENSE_VALID)
			{
				if(license.isActivationRequired() || license.getLicenseActivationDaysRemaining(null) == 0)
				{
					dialogForced = true;

					Log.logger.info(STRINGS[13]);

					JOptionPane.showMessageDialog(appReference,
							I18n.getString(STRINGS[33]),
							I18n.getString(STRINGS[24]),
							JOptionPane.WARNING_MESSAGE);
				}
			}
			else if(license.getValidationStatus() == null)
			{
				Log.logger.info(STRINGS[19]);

				JOptionPane.showMessageDialog(appReference,
						I18n.getString(STRINGS[17]),
						I18n.getString(STRINGS[51]),
						JOptionPane.ERROR_MESSAGE);

				dialogForced = true;
			}
			else
			{
				final String strMessage;
				final String strTitle;

				if(license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED
						|| license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED)
				{
					final SimpleDateFormat sdfExpirationDate = new SimpleDateFormat(STRINGS[5]);
					final String strExpirationDate = sdfExpirationDate.format(license.getLicenseText()
							.getLicenseExpireDate());

					strMessage = I18n.getString(STRINGS[61]) + " " + strExpirationDate + STRINGS[55];
					strTitle = I18n.getString(STRINGS[54]);

					Log.logger.info(STRINGS[16] + strExpirationDate);
				}
				else
				{
					strMessage = I18n.getString(STRINGS[30])
							+ String.valueOf(license.getValidationStatus()) + "";
					strTitle = I18n.getString(STRINGS[46]);

					Log.logger.info(strMessage);
				}

				Log.logger.info(STRINGS[14]);

				JOptionPane.showMessageDialog(appReference,
						strMessage + I18n.getString(STRINGS[3]),
						strTitle,
				JOptionPane.WARNING_MESSAGE);

				dialogForced = true;
			}
		}
		else if(context.isDialogRequested())
		{
			dialogForced = true;
		}

		if(dialogForced)
		{
			new LicenseActivationDialog(appReference, context).showRelativeTo(appReference);
		}

		final boolean activated = context.getLicenseStatus().isActivated();
		if(getLicenseType() == null
				|| getLicenseType() == ExportColumn.UNDEFINED
				|| !activated)
		{
			licenseOk = false;

			Log.logger.info(STRINGS[56]);
		}

		return licenseOk;
	}

	/*
	 * Prepares the license directory and the paths of primaryFile and secondaryFile.
	 * Returns true if the directory exists or could be created.
	 */
	public boolean initialize(Component parentComponent, final AppContext2 context)
	{
		this.parentComponent = parentComponent;

		requestedType = ExportColumn.UNDEFINED;

		Path pd;

		String primaryName = "";
		switch(product)
		{
			case MYSURVEYADMIN:
			{
				primaryName = AppType.MYSURVEYADMIN.getName();
				pd = context.getLicenseDirectory();
				break;
			}

			case MYSURVEYAPPLICATION:
			{
			}

			default:
				primaryName = context.getLicenseName();
				pd = context.getLicenseDirectory();

				if(hasLicenseFile(context))
				{
					primaryName += STRINGS[27];
				}
			break;
		}

		File productDirectory = pd.toFile();

		directoryReady = true;
		if(! productDirectory.exists() && !productDirectory.mkdirs())
		{
			JOptionPane.showMessageDialog(parentComponent,
					I18n.getString(STRINGS[53]) +  pd,
					I18n.getString(STRINGS[31]),
					JOptionPane.ERROR_MESSAGE);

			directoryReady = false;
		}

		primaryFile = pd.resolve(primaryName + STRINGS[44]).toFile();
		secondaryFile = pd.resolve(primaryName + STRINGS[12]).toFile();

		return isDirectoryReady();
	}

	/*
	 * Checks for the license file in the work directory; if present the
	 * requested type becomes EDFAVANCEE.
	 */
	public boolean hasLicenseFile(final AppContext2 context)
	{
		currentLicensePath = context.getWorkDirectory() + LICENSE_FILE_SUFFIX;

		File licenseFile = new File(currentLicensePath);
		if(licenseFile.exists())
		{
			requestedType = ExportColumn.EDFAVANCEE;
			return true;
		}

		return false;
	}

	/*
	 * Reads the license from the license file or secondaryFile; falls back
	 * to primaryFile when neither could be read.
	 */
	public License loadLicense(Component parentComponent)
	{
		String licenseText = "";

		try
		{
			boolean readSucceeded = false;
			boolean cashLicense = false;
			sourcePath = "";

			if(ExportColumn.isDefined(requestedType))
			{
				cashLicense = true;
				readSucceeded = true;

				// License file, must exist
				sourcePath = currentLicensePath;
				licenseText = FileUtils.readFileToString(new File(currentLicensePath));
				currentType = requestedType;

				if(secondaryFile.exists())
				{
					String secondaryText = FileUtils.readFileToString(secondaryFile);

					detectedType = ExportColumn.EDFSTANDARD;

					if(secondaryText.startsWith(STRINGS[48]))
					{
						detectedType = ExportColumn.fromHeader(secondaryText);

						if(!ExportColumn.isDefined(detectedType))
						{
							detectedType = ExportColumn.EDFSTANDARD;
						}
					}
					else
					{
						licenseText = secondaryText;
					}

					currentType = detectedType;

					Log.logger.info(STRINGS[4] + currentType.getLabel() + STRINGS[57] + sourcePath);
				}
			}
			else
			{
				// secondaryFile
				detectedType = ExportColumn.UNDEFINED;
				sourcePath = secondaryFile.getAbsolutePath();

				if(secondaryFile.exists())
				{
					readSucceeded = true;
					String secondaryText = FileUtils.readFileToString(secondaryFile);

					// optional header line before the license string
					if (secondaryText.startsWith(STRINGS[45]))
					{
						detectedType = ExportColumn.fromHeader(secondaryText);

						int pos = secondaryText.lastIndexOf(STRINGS[45]);

						if(secondaryText.length()>pos+4)
						{
							licenseText = secondaryText.substring(pos + 4);
						}
						else
						{
							licenseText = "";
						}
					}
					else
					{
						licenseText = secondaryText;
					}

					currentType = detectedType;

					Log.logger.info(STRINGS[8] + currentType.getLabel() + STRINGS[1] + sourcePath);
				}
			}

			if(readSucceeded)
			{
				String[] fractions = licenseText.split(" ");

				if(licenseText.startsWith("") && fractions.length > 4)
				{
					if(fractions[1].equals(STRINGS[23]))
					{
						productVersion = fractions[2] + " " + fractions[3];
					}
				}

				if(!licenseText.equals(""))
				{
					unnamed.LicenseReader licenseReader = new LicenseReader(licenseText, product);
					license = licenseReader.read(false);

					if(!cashLicense)
					{
						ExportColumn licenseType = LicenseReader.getType(license);

						if (licenseType != currentType)
						{
							if (licenseType != null)
							{
								Log.logger.error(STRINGS[58] + currentType.getLabel() + STRINGS[63] + licenseType.getLabel() + "");
							}
							else
							{
								Log.logger.error(STRINGS[49]);
							}

							if (license != null && license.getLicenseText() != null)
							{
								Long licenseGenerationDateTime = license.getLicenseText().getLicenseGenerationDateTime();

								if (licenseGenerationDateTime != null)
								{
									Date generationDate = new Date(licenseGenerationDateTime);
									Log.logger.error(STRINGS[59] + generationDate);

									Date dateReference = new Date();

									try
									{
										dateReference = DateUtils.createTimeFormat().parse(DATE_PATTERN);
									}
									catch(ParseException eX)
									{
										Log.logger.error(STRINGS[18] + DATE_PATTERN);
									}

									generationDateChecked = true;
									if (generationDate.compareTo(dateReference) > 0)
									{
										licenseFromFuture = true;
									}
									else
									{
										licenseFromFuture = false;
									}
								}

								if (licenseFromFuture)
								{
									String title = I18n.getString(STRINGS[0]);
									JOptionPane.showMessageDialog(parentComponent,
											MessageFormat.format(I18n.getString(STRINGS[21]), currentType, licenseType),
											title,
										JOptionPane.WARNING_MESSAGE, ERROR_ICON);

									Log.logger.error(MessageFormat.format(STRINGS[7], currentType, licenseType));

									currentType = licenseType;
									writeLicenseFile(secondaryFile, currentType.getLabel(), license.getLicenseString());
								}
								else
								{
									String title = I18n.getString(STRINGS[42]);
									JOptionPane.showMessageDialog(parentComponent,
											I18n.getString(STRINGS[11]),
											title,
											JOptionPane.INFORMATION_MESSAGE, ERROR_ICON);
								}
							}
							else
							{
								Log.logger.error(STRINGS[28] + licenseText);
							}
						}
					}

					if(primaryFile.exists())
					{
						fileContent = stripHeader(FileUtils.readFileToString(primaryFile));
					}
				}
				else
				{
					license = null;
				}

				if(license == null)
				{
					setLicense(null);

					if(requestedType != ExportColumn.UNDEFINED)
					{
						requestedType = ExportColumn.UNDEFINED;
						currentType = ExportColumn.UNDEFINED;
					}

					setLicenseType(currentType);
				}
				else
				{
					setLicenseType(currentType);
					LicenseReader.register(license, autoCheck);
					setLicense(license);
				}

				return license;
			}
		}
		catch(IOException lie)
		{
			Log.logger.warn(lie);
		}

		// fallback: license information from primaryFile
		try
		{
			if(primaryFile.exists())
			{
				licenseText = FileUtils.readFileToString(primaryFile);
				detectedType = ExportColumn.fromHeader(licenseText);
				currentType = detectedType;

				fileContent = stripHeader(licenseText);

				Log.logger.info(STRINGS[15] + currentType.getLabel() + STRINGS[1] + primaryFile);

				LicenseReader licenseReader = new LicenseReader(fileContent,
						3, LicenseReader.PUBLIC_KEY,
						getProduct());

				license = licenseReader.validate();
				setLicenseType(currentType);
			}

			return license;
		}
		catch(IOException oie)
		{
			Log.logger.error(oie);
			return null;
		}
	}

	public void applyLicense(final License license, final ExportColumn type)
	{
		this.license = license;
		this.requestedType = type;
		this.currentType = type;
		this.detectedType = type;

		setLicenseType(type);
		overridden = true;
	}

	public boolean writeLicenseFile(final File file, final String prefix, final String licenseText)
	{
		if(overridden)
		{
			return true;
		}

		try (FileWriter outputStream = new FileWriter(file, false))
		{
			PrintWriter licenseFile = new PrintWriter(outputStream);
			licenseFile.println(wrapLicenseText(prefix));
			licenseFile.print(licenseText);
			licenseFile.close();

			Logger oraLeftMargin;
			oraLeftMargin = Log.logger;
			oraLeftMargin.info(STRINGS[10] + prefix + STRINGS[35] + file.getAbsolutePath());

			return true;
		}
		catch(IOException oie)
		{
			Log.logger.error(STRINGS[38] + prefix + STRINGS[60] + file.getAbsolutePath());
			Log.logger.error(oie);

			String message = I18n.getString(STRINGS[32]) + "\n" + file.getAbsolutePath();
			JOptionPane.showMessageDialog(parentComponent, message, I18n.getString(STRINGS[20]),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
	}

	public static String wrapLicenseText(final String licenseType)
	{
		return STRINGS[36] + licenseType + STRINGS[43];
	}

	public static String extractLicenseText(final String allLicenseText)
	{
		int startIndex = STRINGS[9].length();
		int endIndex = allLicenseText.indexOf(STRINGS[29], startIndex);

		return allLicenseText.substring(startIndex, endIndex);
	}

	/*
	 * Returns the text after the header line, or the whole text when it has no header.
	 */
	public String stripHeader(String licenseString)
	{
		String licenseText = "";

		if(null == licenseString)
		{
			return "";
		}

		if(licenseString.startsWith(STRINGS[45]))
		{
			final int startIndex = licenseString.lastIndexOf(STRINGS[45]);

			if(licenseString.length()>(startIndex + 4))
			{
				licenseText = licenseString.substring(startIndex + 4);
			} else {
				licenseText = "";
			}
		}
		else
		{
			licenseText = licenseString;
		}

		return licenseText;
	}

	/**
	 * @return the forced
	 */
	public boolean isForced()
	{
		return forced;
	}

	/**
	 * @param forced the forced to set
	 */
	public void setForced(boolean forced)
	{
		this.forced = forced;
	}

	/**
	 * @return the licenseKey
	 */
	public String getLicenseKey()
	{
		return licenseKey;
	}

	/**
	 * @param licenseKey the licenseKey to set
	 */
	public void setLicenseKey(String licenseKey)
	{
		this.licenseKey = licenseKey;
	}

	/**
	 * @return the activationCode
	 */
	public String getActivationCode()
	{
		return activationCode;
	}

	/**
	 * @param activationCode the activationCode to set
	 */
	public void setActivationCode(String activationCode)
	{
		this.activationCode = activationCode;
	}

	/**
	 * @return the activationUrl
	 */
	public String getActivationUrl()
	{
		return activationUrl;
	}

	/**
	 * @param activationUrl the activationUrl to set
	 */
	public void setActivationUrl(String activationUrl)
	{
		this.activationUrl = activationUrl;
	}

	/**
	 * @return the serverUrl
	 */
	public String getServerUrl()
	{
		return serverUrl;
	}

	/**
	 * @param serverUrl the serverUrl to set
	 */
	public void setServerUrl(String serverUrl)
	{
		this.serverUrl = serverUrl;
	}

	/**
	 * @return the hardwareId
	 */
	public String getHardwareId()
	{

		return hardwareId;
	}

	/**
	 * @param hardwareId the hardwareId to set
	 */
	public void setHardwareId(String hardwareId)
	{
		this.hardwareId = hardwareId;
	}

	public String getUserInfo(UserInfoField field)
	{
		String userInfoString = "";

		if(license == null)
		{
			return userInfoString;
		}

		LicenseText licenseText = license.getLicenseText();
		if(licenseText == null)
		{
			return userInfoString;
		}

		switch(field)
		{
			case USER_NAME:
			{
				userInfoString = licenseText.getUserFullName() != null ? licenseText.getUserFullName() : "";
				break;
			}

			case USER_MAIL:
			{
				userInfoString = licenseText.getUserEMail() != null ? licenseText.getUserEMail() : "";
				break;
			}

			case USER_COMPANY:
			{
				userInfoString = licenseText.getUserCompany() != null ? licenseText.getUserCompany() : "";
				break;
			}

			default:
				break;
		}

		return userInfoString;
	}

	public License parseLicenseString(final String licenseString)
	{
		generationDateChecked = false;
		currentType = ExportColumn.UNDEFINED;

		String trimmedLicenseString = licenseString.trim();
		unnamed.LicenseReader licenseReader = new unnamed.LicenseReader(trimmedLicenseString,
				3, unnamed.LicenseReader.PUBLIC_KEY,
				getProduct());

		return licenseReader.validate();
	} 

	public void activateLicense()
	{
		License license = getLicense();
		if(license == null)
		{
			return;
		}

		license = LicenseValidator.autoActivate(license);

		boolean activationCompleted = license.isActivationCompleted();

		boolean needsActivation = license.isActivationRequired();
		if(activationCompleted || (!needsActivation))
		{
			setLicense(license);

			ExportColumn licenseType = LicenseReader.getType(license);
			if(licenseType != getCurrentType())
			{
				Log.logger.error(STRINGS[34] + getCurrentType().getLabel() + STRINGS[37] + licenseType.getLabel() + "");
				Log.logger.error(STRINGS[22] + licenseType.getLabel());
				setCurrentType(licenseType);
			}

			setLicenseType(getCurrentType());

			String licenseText = STRINGS[6];
			if(activationCompleted)
			{
				licenseText = this.license.getLicenseString();
			}

			writeLicenseFile(getSecondaryFile(), getCurrentType().getLabel(), licenseText);
			LicenseReader.register(this.license, autoCheck);
		}
	}

}
