/*
 * Finds certificate and key files under a root directory, keeps one entry per certificate found,
 * and lets callers read, overwrite, delete or save those files. load stores the kind mask, layout
 * type, usage type and root path, then makeCertList walks the NPKI, PPKI, GPKI and MPKI subfolders
 * through searchCertFiles and addCertList, which appends a CertEntry for each match. The
 * index-based public methods look entries up in that list, so indices refer to the list built by
 * the latest load and shift after deleteCert. Each entry turns a (file type, location) pair into a
 * file path using its own kind bit and the manager's current pkiType and usageType. The save
 * methods take their own type arguments, write straight to disk and do not touch the list.
 */
package com.soltato.magicxsign;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.Random;

public final class CertManager {

	/**
	 * Used when load gets a null or empty root path; makeCertList appends e.g. "/NPKI/", so this
	 * default yields "//NPKI/".
	 */
	private String rootPath 		= "/";
	/**
	 * Bit flags for the kinds to scan, per the tags in makeCertList: 1 NPKI, 2 GPKI, 4 PPKI, 8
	 * MPKI.
	 */
	private int kindMask 			= 0;
	/**
	 * Selects the directory layout and file naming; 1, 2 and 3 are handled, and any other value
	 * finds nothing for GPKI.
	 */
	private int pkiType				= 0;
	/**
	 * A value of 1 selects the signing pair (signCert.der or _sig.cer); any other value selects
	 * the km/env pair.
	 */
	private int usageType			= 0;
	
	/**
	 * Raw list of CertEntry objects; null until load runs and again after release.
	 */
	private LinkedList certs		= null;
		
	/**
	 * The type field holds the single kind bit given to addCertList, path is the directory holding
	 * the files, and name is either a full file name or, for suffix-named files, the part before
	 * "_sig.cer" or "_env.cer". The year argument is not stored.
	 */
	private final class CertEntry {
		private int type;
		private String path;
		private String name;
		
		public CertEntry(int certType, int year, String path, String name) {
			this.type = certType;
			this.path = path;
			this.name = name;
		}
		
		/**
		 * Returns false if the directory is missing, and stops at the first file that cannot be
		 * deleted. For a GPKI entry with no matching file, the result stays false.
		 */
		public boolean deleteFiles() throws Exception {
			boolean bRet = false;
			File file = null;
			
			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Delete", 1, 101);
			
			file = new File(this.path);
			
			if(! file.exists()) {
				bRet = false;
			}else{
				String[] files = file.list();
				
				for(int i = 0; i < files.length; i++) {
					File fileElement = new File(this.path + "/" + files[i]);
					
					// Files that are not writable are skipped silently, so they stay on disk, and
					// for non-GPKI entries the later directory delete then fails because the
					// directory is not empty.
					if(fileElement.canWrite()) {
						MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Find File is Success", 2, 101);
						MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "FindPath : " + fileElement.getName(), 2, 101);
						// For a GPKI entry, the directory is shared by several
						// certificates. Only files whose names contain this entry's name prefix
						// are removed, and the directory itself is kept.
						if(this.type == 2) {
							MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Delete GPKI Cert and key contains " + this.name , 2, 101);
							if(!fileElement.getName().contains(this.name)){
								continue;
							}
						}
						
						// The content is overwritten before the unlink, so the bytes are gone even
						// if the directory entry survives.
						CertManager.wipeFile(CertManager.this, fileElement);
						
						bRet = fileElement.delete();
						
						if(! bRet) {
							MagicXSign_Exception.logEntry("MagicXSign_DISK/CERT_PROC", 13000, 
									"Delete File[" + files[i].toString() + "] is Failed", 2, 301);
							MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Delete", 3, 101);
							return bRet;
						}
					}
				}
								
				// Non-GPKI entries own their directory, so it is removed after its files;
				// File.delete succeeds on a directory only once it is empty.
				if(this.type != 2) {
					CertManager.wipeFile(CertManager.this, file);
					
					bRet = file.delete();
				}
			}
			
			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Is Deleted File=>" + bRet, 2, 101);
			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Delete", 3, 101);
			
			return bRet;
		}
		
		/**
		 * The location argument is ignored and 1 is passed instead, so the key file of the chosen
		 * pair is always the target. The file is written only if it already exists and is
		 * writable, since canWrite is false for a missing file; otherwise the result is false.
		 * Exceptions go to logAndThrowWithCode with code 2503.
		 */
		public boolean updateFile(int fileType, int location, byte[] data) throws Exception {
			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Update", 1, 101);
			
			String fullPath = this.getFilePath(fileType, 1);		
			try {
				if(fullPath == null) {
					throw new MagicXSign_Exception("Full Path String Allocation is Failed", 1002);
				}
				 
				MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "FullPath=" + fullPath, 2, 101);
				
				FileOutputStream fos = null;
				
				File file = new File(fullPath);
				
				if(file.canWrite()) {
					fos = new FileOutputStream(file);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();
					return true;
				}
			}catch(Exception e) {
				MagicXSign_Exception.logAndThrowWithCode("MagicXSign_DISK/CERT_PROC", e, 2503);		
			}
			
			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Update", 3, 101);

			return false;
		}
		
		/**
		 * Returns null rather than throwing when the path cannot be built, the file is not a
		 * readable regular file, or the read fails. Read errors are logged and swallowed.
		 */
		public byte[] readFileBytes(int fileType, int location) throws Exception {
			byte aReturn[] = null;
			FileInputStream fis	           = null;
			
			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "getFileBin", 1, 101);

			String fullPath = this.getFilePath(fileType, location);
			
			if(fullPath != null) {
				MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "FullPath=" + fullPath, 2, 101);										
				
				File file = new File(fullPath);
				if ((file.isFile()) && (file.canRead()))	{						
					
					try	{
						fis = new FileInputStream(file);
						// The buffer is sized from the length seen at open time, so a file that
						// shrinks afterwards makes readFully hit end of stream and throw.
						aReturn = new byte[(int) file.length()];
						readFully(fis, aReturn, 0);
					}catch (Exception exception)	{
						MagicXSign_Exception.logEntry("MagicXSign_DISK/CERT_PROC", 2500, "Read File is Failed : " + exception.getMessage(), 2, 301);
					}finally {
						if(fis != null) {
							fis.close();
						}
					}
				}else{
					MagicXSign_Exception.logEntry("MagicXSign_DISK/CERT_PROC", 2500, "Cannot Read a File. File may be not exist or cannot be access", 2, 301);
				}					
			}else{
				MagicXSign_Exception.logEntry("MagicXSign_DISK/CERT_PROC", 1505, "Full Path is Invalid", 2, 301);
			}
			
			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "getFileBin", 3, 101);
			
			return aReturn;			
		}
		
		/**
		 * read may return fewer bytes than asked, so the loop keeps going until the buffer is
		 * full, throwing if the stream ends first.
		 */
		private final int readFully(FileInputStream stream, byte buffer[], int offset) throws Exception	{
			int j;
			for (j = 0; j < buffer.length - 0;)	{
				int k = stream.read(buffer, j + 0, buffer.length - 0 - j);
				if (k != -1)
					j += k;
				else
					throw new Exception("Recv Error");
			}
			return j;
		}
		
		/**
		 * fileType 1 selects the signing pair and any other value the km/env pair; location 4
		 * selects the certificate and any other value the key. Kinds 1, 4 and 8 are resolved by
		 * composeFilePath. For GPKI, e.g. path "/r/GPKI/certificate/class1", name "123", fileType
		 * 1, location 4 gives "/r/GPKI/certificate/class1/123_sig.cer". An unknown kind or a null
		 * path gives null.
		 */
		public String getFilePath(int fileType, int location)
        	throws Exception
        {
        	MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "getFilePath", 1, 101);
        	MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", (new StringBuilder()).append("KeyType [").append(fileType).append("], FileType[").append(location).append("]").toString(), 2, 101);
        	String fullPath = null;
        	if(path != null) {
        		fullPath = (new StringBuilder()).append(path).append("/").toString();
        		if((type & 1) == 1 || (type & 4) == 4 || (type & 0x99) == 0x99 || (type & 8) == 8) {
        			return composeFilePath(fullPath, fileType, location);
        		} else
        		if((type & 2) == 2) {
        			if(fileType == 1){
        				if(location == 4)
        					fullPath = (new StringBuilder()).append(fullPath).append(name).append("_sig.cer").toString();
        				else
        					fullPath = (new StringBuilder()).append(fullPath).append(name).append("_sig.key").toString();
        			}else{
        				if(location == 4)
        					fullPath = (new StringBuilder()).append(fullPath).append(name).append("_env.cer").toString();
        				else
        					fullPath = (new StringBuilder()).append(fullPath).append(name).append("_env.key").toString();
					}
        			return fullPath;
				}else{
        			MagicXSign_Exception.logEntry("MagicXSign_DISK/CERT_PROC", 1013, (new StringBuilder()).append("Not Supported PKI TYPE[").append(type).append("]").toString(), 2, 301);
        		}
        	}else{
        		MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "Certificate Path is invalid", 2, 201);
        	}
        	MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "getFilePath", 3, 101);
        	return null;
        }

		/**
		 * Reads the manager's current pkiType, not the one in force when the entry was created.
		 */
		private String composeFilePath(String path, int fileType, int location)
        	throws Exception
        {
        	String fullPath = null;
        	// With pkiType 3 the file names are fixed, and the disk listing is searched
        	// case-insensitively so the on-disk spelling, e.g. "SignPri.key", is returned. If
        	// several names match, the last one listed wins, and the literal name is the fallback
        	// when none match.
        	if(pkiType == 3){

        		if(fileType == 1)
         		{					
        			if(location == 4)
         			{					
        				// The entry's own name is the certificate file found by addCertList, so it
        				// is reused when it matches apart from case.
        				if(name.toLowerCase().equals("signCert.der".toLowerCase()))
        					fullPath = (new StringBuilder()).append(path).append(name).toString();
         				else
        					fullPath = (new StringBuilder()).append(path).append("signCert.der").toString();
         			}else {
        				String temp = null;
        				File list[] = (new File(path)).listFiles();
        				for(int i = 0; i < list.length; i++)
         				{
        					try
         					{
         						if(list[i].getName().toLowerCase().equals("signPri.key".toLowerCase()))
         							temp = list[i].getName();
         					}
         					catch(Exception e)
         					{
         						temp = null;
         					}
        				}
        				
        				if(temp != null)
        					fullPath = (new StringBuilder()).append(path).append(temp).toString();
         				else
        					fullPath = (new StringBuilder()).append(path).append("signPri.key").toString();
         			}						
        		}else if(location == 4)
         		{					
        			String temp = null;
        			File list[] = (new File(path)).listFiles();
        			for(int i = 0; i < list.length; i++)
        			{
        				try
        				{
        					if(list[i].getName().toLowerCase().equals("kmCert.der".toLowerCase()))
        						temp = list[i].getName();
        				}
        				catch(Exception e)
        				{
        					temp = null;
        				}
        			}
        			
        			if(temp != null)
        				fullPath = (new StringBuilder()).append(path).append(temp).toString();
        			else
        				fullPath = (new StringBuilder()).append(path).append("kmCert.der").toString();
        		}else {
        			String temp = null;
        			File list[] = (new File(path)).listFiles();
        			for(int i = 0; i < list.length; i++)
        			{
        				try
        				{
        					if(list[i].getName().toLowerCase().equals("kmPri.key".toLowerCase()))
        						temp = list[i].getName();
        				}
        				catch(Exception e)
        				{
        					temp = null;
        				}
        			}
        			
        			if(temp != null)
        				fullPath = (new StringBuilder()).append(path).append(temp).toString();
        			else
        				fullPath = (new StringBuilder()).append(path).append("kmPri.key").toString();
        		}
        	}else if((type & 8) == 8 && pkiType == 2) {
        		if(fileType == 1)
        	 	{					
        			if(location == 4)
        					fullPath = (new StringBuilder()).append(path).append(name).append("_sig.cer").toString();
        	 		else
        					fullPath = (new StringBuilder()).append(path).append(name).append("_sig.key").toString();
        	 	}else if(location == 4) {
        	 			fullPath = (new StringBuilder()).append(path).append(name).append("_env.cer").toString();
        	 		}else {
        	 			fullPath = (new StringBuilder()).append(path).append(name).append("_env.key").toString();
        	 		}
        	}else {
        		// fileType and location are ignored here, so cert and key requests both resolve to
        		// the found file itself, e.g. "/r/NPKI/CA1/cert.der" with pkiType 2.
        		fullPath = (new StringBuilder()).append(path).append(name).toString();
        	}
        	return fullPath;
        }
	}
	
	/**
	 * The listed names are lower-cased before the compare but entryName is not, so only a
	 * lower-case entryName can match. It returns the on-disk spelling, e.g. "USER" for "user", or
	 * entryName unchanged when nothing matches or the listing throws.
	 */
	private static String findEntryIgnoreCase(String path, String entryName) {
		String entryNameRet = entryName;

		try {
			File file = new File(path);
			String[] list = file.list();
			
			for(int i = 0; i < list.length; i++) {
				String temp = list[i].toString();
				if(temp != null) {
					if(temp.toLowerCase().equals(entryNameRet)) {
						entryNameRet = temp;
						break;
					}
				}
			}
		}catch(Exception e) {
		}
		
		return entryNameRet;
	}
	
	// Overwrites the file several times with fixed and random bytes before it gets deleted
	static void wipeFile(CertManager certManager, File file) throws Exception {
		// Passes use 0x55, then 0xAA, then a random byte placed in the last slot below.
		byte[] wipeData = {(byte)0x55, (byte)0xAA, (byte)0x00};
		final int LEN_LARGE = 3;
		FileInputStream fis = null;
		
		// Directories are skipped; only regular file contents are overwritten.
		if(! file.isDirectory()) {
			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "certDeleteFile", 1, 101);
			
			try {
				// Opening a stream first makes a missing or unreadable file fail here, before any
				// write; the exception goes to logAndThrowWithCode with code 2505.
				fis = new FileInputStream(file);
				
				int fileSize = (int)file.length();
				
				fis.close();
				
				Random rand = new Random();
				// nextInt(255) yields 0 to 254, so the random pass byte is never 0xFF.
				wipeData[2] = (byte)(rand.nextInt(255));
				
				// Three buffers of fileSize bytes each, one per pattern, so memory use is three
				// times the file size.
				byte[][] wipeArray = new byte[LEN_LARGE][fileSize];

				for(int i = 0; i < fileSize; i++) {
					System.arraycopy(wipeData, 0, wipeArray[0], i, 1);
					System.arraycopy(wipeData, 1, wipeArray[1], i, 1);
					System.arraycopy(wipeData, 2, wipeArray[2], i, 1);
				}
				
				MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "TempBuf Create Success", 2, 101);
				
				// Three rounds of the 0x55 and 0xAA passes, then one random pass: seven full
				// writes in all, e.g. 700 bytes written for a 100-byte file.
				for(int j = 0; j < 3; j++) {
					overwriteFile(file, wipeArray[0], fileSize);
					overwriteFile(file, wipeArray[1], fileSize);
					MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "TempBuf Wirte Success : " + j, 2, 101);
				}
				
				overwriteFile(file, wipeArray[LEN_LARGE - 1], fileSize);
				
				MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "TempBuf(Random) Wirte Success", 2, 101);
			}catch(Exception e) {
				MagicXSign_Exception.logAndThrowWithCode("MagicXSign_DISK/CERT_PROC", e, 2505);
			}finally{
				if(fis != null) {
					fis.close();
				}
			}
			
			MagicXSign_Exception.logMessage("MagicXSign_DISK/CERT_PROC", "certDeleteFile", 3, 101);
		}
	}
	
	/**
	 * FileOutputStream truncates and rewrites from the start, so each pass covers the same bytes.
	 * Errors are swallowed, so a failed pass does not stop the later passes or the delete.
	 */
	private static void overwriteFile(File file, byte[] data, int length) {
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(file);
			fos.write(data, 0, length);
			fos.flush();
			fos.close();
		}catch(Exception e) {
		}
	}
	
	/**
	 * A null or empty rootPath keeps the previous root. The list is cleared before the scan, so
	 * earlier indices become invalid.
	 */
	public final synchronized boolean load(int certKind, int pkiType, int usageType,
			String rootPath) throws Exception {
		boolean bRet = false;
		
		MagicXSign_Exception.logMessage("MagicXSign_DISK", "Load", 1, 101);
		
		this.kindMask = certKind;
		this.pkiType = pkiType;
		this.usageType = usageType;
		
		if(this.certs != null) {
			this.certs.clear();
		}else{
			this.certs = new LinkedList();
		}
		
		if(rootPath != null && rootPath.length() > 0) {
			MagicXSign_Exception.logMessage("MagicXSign_DISK", "rootPath=" + rootPath, 2, 101);
			this.rootPath = rootPath;
		}
		
		bRet = makeCertList();
		
		MagicXSign_Exception.logMessage("MagicXSign_DISK", "bRet=" + bRet, 2, 101);
		MagicXSign_Exception.logMessage("MagicXSign_DISK", "Load", 3, 101);
		
		return bRet;
	}
	
	/**
	 * After this, getCertCount returns 0 and the read, update and path methods return null, false
	 * or empty results until load runs again.
	 */
	public final void release() {
		this.clearList();
		this.certs = null;
	}
	
	/**
	 * For pkiType 2, each child of the base is scanned directly. For any other type except 1, the
	 * scan goes into each child's "user" folder, whatever its case. The result is true if any
	 * addCertList call found something.
	 */
	private boolean searchCertFiles(int certKind, File file) throws Exception {
		boolean bRet = false;
		String[] aList = null;
		String fileName = null;
		String log = "Find NPKI or PPKI Cert";
		File target = null;
		
		// For pkiType 1, only a single fixed directory directly under the base path is used. The
		// path string has no trailing '/', so a separator is added.
		if(CertManager.this.pkiType == 1) {
			if((certKind & 1) == 1) {
				target = new File(file.toString() + "/KISA");
			}else{
				target = new File(file.toString() + "/rootCA");
			}
			
			if(target.exists() && addCertList(certKind, target.toString())) {
				bRet = true;
			}
		}else{
			aList = file.list();
			
			if(aList != null) {				
				for(int i = 0; i < aList.length; i++) {
					// The log line grows with every child and is written once per child, so large
					// trees give long messages.
					log = log + " -> <" + i + "> FileName[" + aList[i] + "]";
										
					if(CertManager.this.pkiType == 2) {
						log = log + " ->Find CA Cert";
						fileName = file.toString() + "/" + aList[i];
					}else{
						log = log + " ->Find User Cert";
						// The child directory is listed to find the on-disk spelling of "user",
						// e.g. "/r/NPKI/CA1/USER".
						fileName = findEntryIgnoreCase(file.toString() + "/" + aList[i], "user");
						fileName = file.toString() + "/" + aList[i] + "/" + fileName;
					}
					
					target = new File(fileName);
					
					if(target.exists() && addCertList(certKind, target.toString())) {
						bRet = true;
					}else{
						MagicXSign_Exception.logMessage("MagicXSign_DISK", "[makeCertList_NPKI_PPKI] Sub File Create is Failed", 2, 201);
					}
					
					MagicXSign_Exception.logMessage("MagicXSign_DISK", log, 2, 101);
				}
			}else{
				MagicXSign_Exception.logMessage("MagicXSign_DISK", "Sub File null", 2, 201);
			}
		}
		
		return bRet;
	}
	
	/**
	 * Kinds are handled in the order NPKI, PPKI, GPKI, MPKI, and each one whose base directory
	 * exists overwrites bRet. The result therefore reflects only the last such kind, while entries
	 * added by earlier kinds stay in the list. E.g. mask 5 with NPKI found and an empty PPKI
	 * folder returns false with NPKI entries loaded.
	 */
	private synchronized boolean makeCertList() throws Exception {
		boolean bRet = false;
		
		MagicXSign_Exception.logMessage("MagicXSign_DISK", "makeCertList", 1, 101);
		
		if((kindMask & 1) == 1) { //use npki.
			StringBuffer path = new StringBuffer();
			
			path.append(rootPath);
			path.append("/NPKI/");

			MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + path.toString(), 2, 101);
			
			File file = new File(path.toString());
			if(file.exists()) {
				bRet = this.searchCertFiles(1, file);
			}
		}
		
		if((kindMask & 4) == 4) { //use ppki.
			StringBuffer path = new StringBuffer();
			
			path.append(rootPath);
			path.append("/PPKI/");

			MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + path.toString(), 2, 101);
			
			File file = new File(path.toString());

			if(file.exists()) {
				bRet = this.searchCertFiles(4, file);
			}
		}	
		
		if((kindMask & 2) == 2) { //use gpki.
			StringBuffer path = new StringBuffer();
			
			path.append(rootPath);
			path.append("/GPKI/");
			
			MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + path.toString(), 2, 101);
				
			File file = new File(path.toString());
						
			if(file.exists()) {
				File target = null;

				// pkiType picks a fixed subfolder; any other value leaves target null, and the
				// GPKI result is false.
				switch(this.pkiType) {
					case 1:
						target = new File(file.toString() + "/Goverment of Korea");
						break;
					case 2:
						target = new File(file.toString() + "/certificate/class1");
						break;
					case  3:
						target = new File(file.toString() + "/certificate/class2");
						break;
				}
				
				if(target != null && target.exists() && this.addCertList(2, target.toString())) {
					bRet = true;
				}else{
					bRet = false;
					MagicXSign_Exception.logMessage("MagicXSign_DISK", "[makeCertList_GPKI] Sub File Create is Failed", 2, 201);	
				}
			}
		}
		
		if((kindMask & 8) == 8) { //use mpki.
			StringBuffer path = new StringBuffer();
			
			path.append(rootPath);
			path.append("/MPKI/");

			MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + path.toString(), 2, 101);
				
			File file = new File(path.toString());

			if(file.exists()) {
				String subFile = null;
				File target = null;
				// MPKI uses an "org" folder for pkiType 2 and a "user" folder otherwise.
				if(this.pkiType != 2) {
					subFile = findEntryIgnoreCase(file.toString(), "user");
				}else{
					subFile = findEntryIgnoreCase(file.toString(), "org");
				}
				
				target = new File(file.toString() + "/" + subFile);
				
				bRet = target.exists() && this.addCertList(8, target.toString());
				
				MagicXSign_Exception.logMessage("MagicXSign_DISK", "Find MPKI Cert", 2, 101);
			}
		}
		
		// This mask needs bits 0x80, 0x10, 8 and 1 all set, and only produces a log line.
		if((kindMask & 0x99) == 0x99) {
			MagicXSign_Exception.logMessage("MagicXSign_DISK", "NHIC Find", 2, 101);
		}
		
		return bRet;
	}
	
	/**
	 * Scans one directory and appends an entry for each matching file, recursing only for pkiType
	 * 3. A recursive result replaces bRet, so a later directory without a match can turn an
	 * earlier true into false.
	 */
	private synchronized boolean addCertList(int certKind, String path) throws Exception {
		boolean bRet = false;
		String logMsg = "addCertList";
		
		MagicXSign_Exception.logMessage("MagicXSign_DISK", logMsg, 1, 101);
		
		if(path != null && path.length() > 0) {
			MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + path, 2, 101);
			File folder = new File(path);
			
			if(folder.exists()) {
				bRet = false;
				
				logMsg = "Search Sub Directroy Files";
				String[] fileList = folder.list();

				for(int i = 0; i < fileList.length; i++) {
					logMsg = logMsg + " -> <" + i + "> File[" + fileList[i] + "]";
										
					File fileElement = new File(path + "/" + fileList[i]);
					if(fileElement.exists()) {
						if(fileElement.isFile()) {
							// GPKI files are matched by the usage suffix, and the entry's name is
							// the part before the suffix, whatever case the suffix is written in.
							if(certKind == 2) {
								String usage = null;
								
								if(this.usageType == 1) {								
									usage = "_sig.cer";
								}else{
									usage = "_env.cer";
								}
								
								if(fileList[i].toLowerCase().endsWith(usage.toLowerCase())) {
									bRet = true;
									int ind = fileList[i].length() - usage.length();
									logMsg = logMsg + " -> Find Success!! <" + i + "> File[" + fileList[i] + "]";
									// For a file such as "123_SIG.CER", ind is 10 - 8 = 2, so the
									// entry name is "123".
									certs.add(new CertEntry(certKind, 0, path, fileList[i].substring(0, ind)));
								}
							}
							
							if(certKind == 8 && this.pkiType == 2) {
								String usage = null;
								
								if(this.usageType == 1) {
									usage = "_sig.cer";
								}else{
									usage = "_env.cer";
								}
								
								if(fileList[i].toLowerCase().endsWith(usage.toLowerCase())) {
									bRet = true;
									int ind = fileList[i].length() - usage.length();
									logMsg = logMsg + " -> Find Success!! <" + i + "> File[" + fileList[i] + "]";
									certs.add(new CertEntry(certKind, 0, path, fileList[i].substring(0, ind)));
								}
							}else{						
								String usage = null;
								
								if(this.pkiType == 3) {
									if(this.usageType == 1) {
										usage = "signCert.der";
									}else{
										usage = "kmCert.der";
									}
								}else{
									// Outside pkiType 3, any file ending in ".der" counts as a
									// certificate, and the whole file name becomes the entry name.
									usage = ".der";
								}
								
								// Files lying directly in a folder whose path ends in "user" are
								// skipped; with pkiType 3 only the subfolders of that folder yield
								// entries.
								if(path.toLowerCase().endsWith("user".toLowerCase())) {
									continue;
								}
								
								if(fileList[i].toLowerCase().endsWith(usage.toLowerCase())) {
									bRet = true;
									logMsg = logMsg + " ->Find Success!! <" + i + "> File[" + fileList[i] + "]";
									
									certs.add(new CertEntry(certKind, 0, path, fileList[i]));
									
									// With pkiType 3, at most one entry is made per directory, and
									// scanning of that directory stops there.
									if(this.pkiType == 3) {
										break;
									}
								}
							}
						}else if(fileElement.isDirectory()) {
							switch(this.pkiType) {
								case 1:
									break;
								case 2:
									break;
								case 3:
									bRet = addCertList(certKind, path + "/" + fileList[i]);
									break;
							}
						}
					}else{
						logMsg = logMsg + " ->Not Exist";
					}
				}
				
				if(! bRet) {
					logMsg = logMsg + " ->Find Fail!! T^T";
				}
				
				MagicXSign_Exception.logMessage("MagicXSign_DISK", logMsg, 2, 101);	
			}else{
				MagicXSign_Exception.logMessage("MagicXSign_DISK", "File Open is Failed", 2, 201);			
			}
		}else{
			MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path is invalid", 2, 201);			
		}
		
		MagicXSign_Exception.logMessage("MagicXSign_DISK", "addCertList", 3, 101);
		
		return bRet;
	}
	
	/**
	 * Returns 0 when no list exists.
	 */
	public final synchronized int getCertCount() throws Exception {
		int count = 0;
		
		MagicXSign_Exception.logMessage("MagicXSign_DISK", "GetCertCount", 1, 101);
		
		if(this.certs != null) {
			count = this.certs.size();
		}
		
		MagicXSign_Exception.logMessage("MagicXSign_DISK", "Count=" + count, 2, 101);
		MagicXSign_Exception.logMessage("MagicXSign_DISK", "GetCertCount", 3, 101);
		
		return count;
	}
	
	public final synchronized void clearList() {
		if(this.certs != null) {
			this.certs.clear();
		}
	}
	
	/**
	 * Creates missing parent directories and replaces any existing file. Failures are logged with
	 * code 2503 and turned into a false result instead of an exception.
	 */
	private static boolean writeFile(String path, String filePath, byte[] data) throws Exception {
		boolean bRet = true;
		File folder = null;
		FileOutputStream fos = null;
		
		MagicXSign_Exception.logMessage("MagicXSign_DISK", "WriteFile", 1, 101);
		
		try {
			folder = new File(path);
			
			MagicXSign_Exception.logMessage("MagicXSign_DISK", "Path=" + path + ", FileName=" + filePath, 2, 101);
			
			if(! folder.exists()) {
				if(! folder.mkdirs()) {
					throw new Exception("File Path is not invalid");
				}
			}
			
			fos = new FileOutputStream(path + "/" + filePath);
			fos.write(data, 0, data.length);
			fos.flush();
			fos.close();
		}catch(Exception e) {
			bRet = false;
			MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, e.getMessage(), 2, 301);
		}
		
		MagicXSign_Exception.logMessage("MagicXSign_DISK", "WriteFile", 3, 101);
		
		return bRet;
	}

	/**
	 * E.g. rootPath "/r", bNpki true, dirName "CA1", pkiType 3 and extraDir "cn1" give
	 * "/r/NPKI/CA1/user/cn1", or the existing spelling of "user". The certificate is written
	 * before the key, so a failed key write leaves the certificate on disk. The list is not
	 * updated until the next load.
	 */
	public final synchronized boolean saveNpkiPpkiCert(String dirName, String extraDir, int pkiType, int usageType, byte[] cert, byte[] key, boolean bNpki) throws Exception {
		StringBuffer path = new StringBuffer();

		path.append(this.rootPath);
		path.append("/");
		if(bNpki) {
			path.append("NPKI");
		}else{
			path.append("PPKI");
		}
		path.append("/");
		path.append(dirName);
		
		if(pkiType == 3) {
			path.append("/");
			path.append(findEntryIgnoreCase(path.toString(), "user"));
			path.append("/");
			path.append(extraDir);
		}
		
		if(usageType == 1) {
			if(! CertManager.writeFile(path.toString(), "signCert.der", cert)) {
				MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Sign Cert is Failed", 2, 301);
				return false;
			}
			
			if(! CertManager.writeFile(path.toString(), "signPri.key", key)) {
				MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Sign Key is Failed", 2, 301);
				return false;
			}
		}else{
			if(! CertManager.writeFile(path.toString(), "kmCert.der", cert)) {
				MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Km Cert is Failed", 2, 301);
				return false;
			}
			
			if(! CertManager.writeFile(path.toString(), "kmPri.key", key)) {
				MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Km Key is Failed", 2, 301);
				return false;
			}
		}
		
		return true;
	}

	/**
	 * E.g. certNum "123" with usageType 2 writes "123_env.cer" and "123_env.key". An unknown
	 * pkiType leaves the path at root/GPKI/, so the files land there.
	 */
	public final synchronized boolean saveGpkiCert(String certNum, int pkiType, int usageType, byte[] cert, byte[] key) throws Exception {
		StringBuffer path = new StringBuffer();
				
		path.append(this.rootPath);
		path.append("/");
		path.append("GPKI");
		path.append("/");
		
		switch(pkiType) {
			case 1:
				path.append("Goverment of Korea");
				break;
			case 2:
				path.append("certificate/class1");
				break;
			case 3:
				path.append("certificate/class2");
				break;
		}
		
		if(usageType == 1) {
			if(! CertManager.writeFile(path.toString(), certNum + "_sig.cer", cert)) {
				MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Sig Cert is Failed", 2, 301);
				return false;
			}
			
			if(! CertManager.writeFile(path.toString(), certNum + "_sig.key", key)) {
				MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Sig Key is Failed", 2, 301);
				return false;
			}
		}else{
			if(! CertManager.writeFile(path.toString(), certNum + "_env.cer", cert)) {
				MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Env Cert is Failed", 2, 301);
				return false;
			}
			
			if(! CertManager.writeFile(path.toString(), certNum + "_env.key", key)) {
				MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Env Key is Failed", 2, 301);
				return false;
			}
		}
				
		return true;
	}
	
	/**
	 * The base already ends with "/", so the folder name found by findEntryIgnoreCase is appended
	 * without another separator. pkiType 3 writes fixed names under MPKI/user/certName; every
	 * other type writes certName-prefixed files into the org folder.
	 */
	public final synchronized boolean saveMpkiCert(String certName, int pkiType, int usageType, byte[] cert, byte[] key) throws Exception {
		StringBuffer path = new StringBuffer();
		
		path.append(this.rootPath);
		path.append("/MPKI/");
		
		if(pkiType == 3) {
			path.append(findEntryIgnoreCase(path.toString(), "user"));
			path.append("/");
			path.append(certName);
			
			if(usageType == 1) {
				if(! CertManager.writeFile(path.toString(), "signCert.der", cert)) {
					MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Sign Cert is Failed", 2, 301);
					return false;
				}
				
				if(! CertManager.writeFile(path.toString(), "signPri.key", key)) {
					MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Sign Key is Failed", 2, 301);
					return false;
				}
			}else{
				if(! CertManager.writeFile(path.toString(), "kmCert.der", cert)) {
					MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Km Cert is Failed", 2, 301);
					return false;
				}
				
				if(! CertManager.writeFile(path.toString(), "kmPri.key", key)) {
					MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Km Key is Failed", 2, 301);
					return false;
				}
			}
		}else{
			path.append(findEntryIgnoreCase(path.toString(), "org"));
			
			if(usageType == 1) {
				if(! CertManager.writeFile(path.toString(), certName + "_sig.cer", cert)) {
					MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Sig Cert is Failed", 2, 301);
					return false;
				}
				
				if(! CertManager.writeFile(path.toString(), certName + "_sig.key", key)) {
					MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Sig Key is Failed", 2, 301);
					return false;
				}
			}else{
				if(! CertManager.writeFile(path.toString(), certName + "_env.cer", cert)) {
					MagicXSign_Exception.logEntry("MagicXSign_DISK", 2503, "Write Env Cert is Failed", 2, 301);
					return false;
				}
				
				if(! CertManager.writeFile(path.toString(), certName + "_env.key", key)) {
					MagicXSign_Exception.logEntry("MagicXSign_DISK", 2506, "Write Env Key is Failed", 2, 301);
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * certLocation is passed to updateFile as the file type (1 signing, other km/env); 0 is
	 * treated as 1. An out-of-range index makes LinkedList.get throw.
	 */
	public final synchronized boolean updateCert(int index, int certLocation, byte[] data) throws Exception {
		boolean bRet = false;
		CertEntry entry = null;
		
		if(certs != null) {
			entry = (CertEntry)certs.get(index);
			
			if(certLocation == 0) {
				certLocation = 1;
			}
			
			bRet = entry.updateFile(certLocation, 1, data);
		}
		
		return bRet;
	}
	
	/**
	 * location 0 reads both certificates and returns the signing one only if the km/env one also
	 * reads; otherwise it returns null. A nonzero location is used as the file type with location
	 * 4.
	 */
	public final synchronized byte[] readCertBytes(int index, int location) throws Exception {
		byte[] data = null;
				
		if(certs != null) {
			CertEntry entry = (CertEntry)certs.get(index);
			
			if(location == 0) {
				byte[] data2 = null;
				try {
					data = entry.readFileBytes(1, 4);
					data2 = entry.readFileBytes(2, 4);
				}catch(Exception e) {
					e.printStackTrace();
					data2 = null;
				}
				if(data == null || data2 == null) {
					data = null;
				}
			}else{
				data = entry.readFileBytes(location, 4);
			}
		}
		
		return data;
	}
	
	/**
	 * Same pattern as readCertBytes, but location 1 picks the key files instead of the
	 * certificates.
	 */
	public final synchronized byte[] readKeyBytes(int index, int location) throws Exception {
		byte[] data = null;
		
		if(certs != null) {
			CertEntry entry = (CertEntry)certs.get(index); 
			
			if(location == 0) {
				byte[] data2 = null;
				try {
					data = entry.readFileBytes(1, 1);
					data2 = entry.readFileBytes(2, 1);
				}catch(Exception e) {
					e.printStackTrace();
					data2 = null;
				}
				if(data == null || data2 == null) {
					data = null;
				}
			}else{
				data = entry.readFileBytes(location, 1);
			}
		}
		
		return data;
	}
	
	/**
	 * The entry is removed from the list before its files are deleted, so later indices shift down
	 * by one. The result is true whatever deleteFiles returns, and an exception from deleteFiles
	 * still propagates after the removal.
	 */
	public final synchronized boolean deleteCert(int index) throws Exception {
		CertEntry entry = null;
						
		if(! certs.isEmpty()) {
			entry = (CertEntry)certs.remove(index);
			entry.deleteFiles();
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Slots hold signing cert, signing key, km/env cert and km/env key. The signing pair must
	 * exist, or code 2500 is thrown. Missing km/env files leave their slots null. With no list,
	 * all four slots are null.
	 */
	public final synchronized String[] readCertPaths(int index) throws Exception {
		String[] paths = new String[4];
		CertEntry entry = null;
		
		if(certs != null) {
			entry = (CertEntry)certs.get(index);
			
			try {
				paths[0] = entry.getFilePath(1, 4);
				
				if(! fileExists(paths[0])) {
					throw new MagicXSign_Exception("ReadCertPath Failed", 2500);
				}
				
				// Location 2 is not 4, so it selects the key file.
				paths[1] = entry.getFilePath(1, 2);
				
				if(! fileExists(paths[1])) {
					throw new MagicXSign_Exception("ReadCertPath Failed", 2500);
				}
			}catch(Exception e) {
				throw new MagicXSign_Exception("ReadCertPath Failed", 2500);
			}
			
			try {
				paths[2] = entry.getFilePath(2, 4);
				
				if(! fileExists(paths[2])) {
					paths[2] = null;
				}
				
				paths[3] = entry.getFilePath(2, 2);
				
				if(! fileExists(paths[3])) {
					paths[3] = null;
				}
			}catch(Exception e) {
				paths[2] = null;
				paths[3] = null;
			}
		}
				
		return paths;
	}

	/**
	 * A null path from getFilePath makes the File constructor throw NullPointerException, which
	 * the catch blocks in readCertPaths turn into code 2500 or null slots.
	 */
	private static boolean fileExists(String fullPath) throws Exception {
		File file = new File(fullPath);
		
		if(file.exists()) {
			return true;
		}
		
		return false;
	}
}
