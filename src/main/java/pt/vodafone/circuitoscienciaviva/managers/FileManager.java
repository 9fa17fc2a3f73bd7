package pt.vodafone.circuitoscienciaviva.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Manager class responsible for all files operations, thus everything that file related.
 */
public class FileManager {

    /**
     * Creates a new file.
     * @param pPath String path to be created
     * @param pFileName String file name
     * @param pFileFormat String file format
     * @return File the created file
     * @throws IOException
     */
    public static File createFile(String pPath, String pFileName, String pFileFormat) throws IOException{
        // The folders of pPath are created, then an empty file in them; for example ("/a", "b",
        // ".txt") gives the file /a/b.txt. An existing entry is returned as it is.
        File file = new File(pPath, pFileName + pFileFormat);
        if(!file.exists()){
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    /**
     * Saves a file.
     * @param pTreePath String tree path
     * @param pPath String path to be saved
     * @param pData String data to be written inside the file
     * @throws IOException
     */
    public static boolean saveFile(String pTreePath, String pPath, String pData) throws IOException {
        // Makes sure pPath is a directory, then writes pData to pTreePath inside it, replacing any
        // earlier content. getBytes uses the platform default charset.
        try{
            File dirs = new File(pPath);

            if(!dirs.exists()){
                // create dirs
                dirs.mkdirs();
            } else {
                // A non-writable plain file at pPath is left in place, and creating the file under
                // it then throws IOException.
                if(!dirs.isDirectory()){
                    if(dirs.canWrite()){
                        // if it's a file it should be deleted
                        dirs.delete();
                        // in order to create those dirs
                        dirs.mkdirs();
                    }
                }
            }
            File file = new File(pPath, pTreePath);
            // createNewFile returns false when the file exists; deleting and recreating it drops
            // the old content.
            if(!file.createNewFile()){
                file.delete();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(pData.getBytes());
            fos.close();
            return true;
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Saves a file when its already known it's absolute path
     * @param pAbsPath File absolute path to be saved
     * @param pData Data to be written inside the file
     * @return boolean
     * @throws IOException
     */
    public static boolean saveFile(File pAbsPath, String pData) throws IOException {
        try {
            // The parent directory must already exist. FileOutputStream truncates an existing
            // file.
            pAbsPath.createNewFile();
            FileOutputStream fos = new FileOutputStream(pAbsPath);
            fos.write(pData.getBytes());
            fos.close();
            return true;
        }catch (Exception e){
            throw e;
        }
    }

    /**
     * Saves a file
     * @param pTreePath String tree path
     * @param pPath String path to be saved
     * @return boolean
     * @throws IOException
     */
    public static boolean saveFile(String pTreePath, String pPath) throws IOException {
        try{
            File dirs = new File(pPath);

            if(!dirs.exists()){
                // create dirs
                dirs.mkdirs();
            } else {
                if(!dirs.isDirectory()){
                    if(dirs.canWrite()){
                        // if it's a file it should be deleted
                        dirs.delete();
                        // in order to create those dirs
                        dirs.mkdirs();
                    }
                }
            }
            File file = new File(pPath, pTreePath);
            // An existing file is left untouched, and true is returned either way.
            file.createNewFile();
            return true;
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Saves a file when its already known it's absolute path
     * @param pAbsPath File absolute path to be saved
     * @return boolean
     * @throws IOException
     */
    public static boolean saveFile(File pAbsPath) throws IOException {
        try {
            // Returns true whether the file was created or already existed.
            pAbsPath.createNewFile();
            return true;
        }catch (Exception e){
            throw e;
        }
    }

    /**
     * Creates a folder (directory)
     * @param pDirPath String directory path
     * @param pDirName String directory name
     * @return boolean
     * @throws IOException
     */
    public static boolean createFolder(String pDirPath, String pDirName) throws IOException{
        try {
            // The path comes first, so createFolder("/a", "b") creates "/a/b".
            File dirs = new File(pDirPath +"/"+ pDirName);
            if (!dirs.exists()){
                // create dirs
                dirs.mkdirs();
            }
            return true;
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Saves an image
     * @param pAbsPath String absolute path
     * @param pImage Bitmap image
     * @param pImageFormat Bitmap.CompressFormat image format
     * @return File image
     * @throws IOException
     */
    public static File saveImage(String pAbsPath, Bitmap pImage, Bitmap.CompressFormat pImageFormat) throws IOException {
        try{
            // The parent directory must already exist. Quality 100 is the highest; lossless
            // formats such as PNG ignore it.
            File imgFile = new File(pAbsPath);
            if(!imgFile.exists()){
                imgFile.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(imgFile);
            pImage.compress(pImageFormat, 100 , fOut);
            fOut.flush();
            fOut.close();
            return imgFile;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Saves an image
     * @param pTreePath String tree path
     * @param pPath String path
     * @param pImage Bitmap image
     * @param pImageFormat Bitmap.CompressFormat image format
     * @return File image
     * @throws IOException
     */
    public static File saveImage(String pTreePath, String pPath, Bitmap pImage, Bitmap.CompressFormat pImageFormat) throws IOException {
        try{
            File dirs = new File(pPath);

            if(!dirs.exists()){
                // create dirs
                dirs.mkdirs();
            } else {
                if(!dirs.isDirectory()){
                    if(dirs.canWrite()){
                        // if it's a file it should be deleted
                        dirs.delete();
                        // in order to create those dirs
                        dirs.mkdirs();
                    }
                }
            }
            // An existing file of the same name is deleted and recreated, so a newer image
            // replaces the older one.
            File file = new File(pPath, pTreePath);
            if(file.exists()){
                file.delete();
                file.createNewFile();
            }
            else{
                file.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(file);
            pImage.compress(pImageFormat, 100, fOut);
            fOut.flush();
            fOut.close();
            return file;
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Reads an image
     * @param pImgName String image name
     * @param pPath String path
     * @return Bitmap image
     * @throws IOException
     */
    public static Bitmap readImage(String pImgName, String pPath) throws IOException {

        try {
            File imageFile = new File(pPath, pImgName);
            FileInputStream in = new FileInputStream(imageFile);

            // decodeStream returns null when the data is not a readable image; a missing file
            // throws FileNotFoundException.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Opens a file
     * @param pTreePath String file tree path
     * @param pPath String path
     * @return File the opened file
     * @throws IOException
     */
    public static File openFile(String pTreePath, String pPath) throws IOException {
        try {
            // A missing file gives null rather than an exception.
            File file = new File(pPath, pTreePath);
            if(file.exists()){
                return file;
            } else{
                return null;
            }
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Reads a file
     * @param pTreePath String file tree path
     * @param pPath String path
     * @return String
     * @throws IOException
     */
    public static String readFile(String pTreePath, String pPath) throws IOException {
        try {
            File file = new File(pPath, pTreePath);
            StringBuilder data = new StringBuilder();
            String line;

            BufferedReader br = new BufferedReader(new FileReader(file));
            // Every line, including the last, gets "\n", and "\r\n" endings become "\n". So "a\nb"
            // reads as "a\nb\n", and an empty file gives "".
            try {
                while ((line = br.readLine()) != null) {
                    data.append(line);
                    data.append("\n");
                }
            } finally {
                br.close();
            }
            return data.toString();
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Reads a file
     * @param pPath File file path
     * @return String
     * @throws IOException
     */
    public static String readFile(File pPath) throws IOException{
        try {
            StringBuilder data = new StringBuilder();
            String line;

            BufferedReader br = new BufferedReader(new FileReader(pPath));
            try {
                while ((line = br.readLine()) != null) {
                    data.append(line);
                    data.append("\n");
                }
            } finally {
                br.close();
            }
            return data.toString();
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Edits a file
     * @param pTreePath String file path
     * @param pPath String path
     * @param pData Data to be written inside the file
     * @return boolean
     * @throws IOException
     */
    public static boolean editFile(String pTreePath, String pPath, String pData) throws IOException {
        try{
            File file = new File(pPath, pTreePath);
            // Writes only to an existing file and replaces its whole content; otherwise returns
            // false without creating it.
            if(file.exists()){
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(pData.getBytes());
                fos.close();
                return true;
            } else {
                return false;
            }
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Edits a file
     * @param pAbsPath File file absolute path
     * @param pData Data to be written inside the file
     * @return boolean
     * @throws IOException
     */
    public static boolean editFile(File pAbsPath, String pData) throws IOException{
        try {
            if(pAbsPath.exists()){
                FileOutputStream fos = new FileOutputStream(pAbsPath);
                fos.write(pData.getBytes());
                fos.close();
                return true;
            } else {
                return false;
            }
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Deletes a file
     * @param pTreePath String file tree path
     * @param pPath String path
     * @throws IOException
     */
    public static boolean deleteFile(String pTreePath, String pPath) throws IOException {
        try {
            File file = new File(pPath, pTreePath);
            // Returns false for a non-empty directory or a missing file.
            return file.delete();
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Deletes a file
     * @param pAbsPath File absolute file path
     * @return boolean
     * @throws IOException
     */
    public static boolean deleteFile(File pAbsPath) throws IOException{
        try {
            return pAbsPath.delete();
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Gets a file path.
     * @param pFileName String file name
     * @param pContext Context context to be used
     * @return String requested path
     * @throws IOException
     */
    public static String getFilePath(String pFileName, Context pContext) throws IOException {
        try{
            // Searches the app files dir first, then the external storage root. The first entry
            // with exactly this name wins, at any depth.
            File searchDir = pContext.getFilesDir();
            // list() returns null for a directory that cannot be read, which checkForFile skips.
            String[] listNames = searchDir.list();
            String namePath = checkForFile(searchDir.getAbsolutePath(), listNames, pFileName);
            if(namePath != null){
                return namePath;
            }
            searchDir = Environment.getExternalStorageDirectory();
            String[] listNames2 = searchDir.list();
            namePath = checkForFile(searchDir.getAbsolutePath(), listNames2, pFileName);
            if(namePath != null){
                return namePath;
            }
            else{
                return null;
            }
        }catch(Exception e) {
            throw e;
        }
    }

    /**
     * Checks for a file.
     * @param pPath String path
     * @param pList String array file names
     * @param pFile String file to look for
     * @return String file path if found; else is null
     */
    private static String checkForFile(String pPath, String[] pList, String pFile){
        // Depth-first search. Directories with the searched name match as well, and the order
        // follows list(), which is not sorted. An unreadable directory (a null list) has no match.
        if (pList == null) {
            return null;
        }
        for (String item : pList) {
            if(item.equals(pFile)){
                return new File(pPath, item).getAbsolutePath();
            }
            else{
                File dirItem = new File(pPath, item);
                if(dirItem.isDirectory()){
                    String itemPath = checkForFile(dirItem.getAbsolutePath(), dirItem.list(), pFile);
                    if(itemPath != null){
                        return itemPath;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks if the file exists
     * @param pTreePath String file tree path
     * @param pPath Path
     * @return boolean
     */
    public static boolean fileExists(String pTreePath, String pPath) {
        try {
            File file = new File(pPath, pTreePath);
            if(file.exists()){
                return true;
            } else{
                return false;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks if the file exists
     * @param pAbsPath File absolute file path
     * @return boolean
     */
    public static boolean fileExists(File pAbsPath) {
        try {
            if(pAbsPath.exists()){
                return true;
            } else{
                return false;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unzips a zip file into a folder, keeping the paths of its entries.
     * @param pZipPath String zip file path
     * @param pPath String folder path
     * @throws IOException
     */
    public static void unzipFile(String pZipPath, String pPath) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(pZipPath));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File file = new File(pPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                FileOutputStream outputStream = new FileOutputStream(file);
                int count;
                while ((count = zipInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.close();
            }
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * Deletes a folder
     * @param pPath String folder path
     * @throws IOException
     */
    public static boolean deleteFolder(String pPath) throws IOException {
        try {
            File dir = new File(pPath);

            // Children are deleted first because File.delete fails on a non-empty directory. True
            // is returned even if a delete fails.
            if(dir.isDirectory()){
                File[] aFiles = dir.listFiles();
                for (File child: aFiles){
                    deleteFolder(child.getAbsolutePath());
                }
            }

            dir.delete();
            return true;
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Gets a file list.
     * @param pPath String path
     * @return ArrayList<String> file paths
     * @throws IOException
     */
    public static ArrayList<String> getFilesList(String pPath) throws IOException {
        try{
            File file = new File(pPath);
            ArrayList<String> nameFiles = new ArrayList<>();
            String[] list = file.list();
            // list() is null when pPath is not a readable directory, which throws here; the folder
            // listings below check for null and return an empty list.
            for (String name: list) {
                File item = new File(pPath, name);
                if(!item.isDirectory()){
                    nameFiles.add(item.getAbsolutePath());
                }
            }
            return nameFiles;
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Gets a file name list.
     * @param pPath String path
     * @return ArrayList<String> file names
     * @throws IOException
     */
    public static ArrayList<String> getFilesNameList(String pPath) throws IOException {
        try{
            File file = new File(pPath);
            ArrayList<String> nameFiles = new ArrayList<>();
            String[] list = file.list();
            for (String name: list) {
                File item = new File(pPath, name);
                if(!item.isDirectory()){
                    nameFiles.add(item.getName());
                }
            }
            return nameFiles;
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Gets a folder list.
     * @param pPath String path
     * @return ArrayList<String> folder path
     * @throws IOException
     */
    public static ArrayList<String> getFolderList(String pPath) throws IOException{
        try {
            File file = new File(pPath);
            ArrayList<String> nameFolders = new ArrayList<>();
            String[] list = file.list();
            // A missing or unreadable directory gives an empty list instead of an exception.
            if(list != null) {
                for (String name : list) {
                    File item = new File(pPath, name);
                    if (item.isDirectory()) {
                        nameFolders.add(item.getAbsolutePath());
                    }
                }
            }
            return nameFolders;
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Gets a folder name list.
     * @param pPath String path
     * @return ArrayList<String> folder name
     * @throws IOException
     */
    public static ArrayList<String> getFolderNameList(String pPath) throws IOException{
        try {
            File file = new File(pPath);
            ArrayList<String> nameFolders = new ArrayList<>();
            String[] list = file.list();
            if(list != null){
                for (String name: list) {
                    File item = new File(pPath, name);
                    if(item.isDirectory()){
                        nameFolders.add(item.getName());
                    }
                }
            }
            return nameFolders;
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Gets the file name
     * @param pPath String path
     * @return String name
     * @throws IOException
     */
    public static String getFileName(String pPath) throws IOException {
        try{
            File file = new File(pPath);
            // Null when nothing exists at pPath.
            if(file.exists()){
                return file.getName();
            }
            else{
                return null;
            }
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Gets the folder tree structure
     * @param pPath String path
     * @return String exported tree
     * @throws IOException
     */
    public static String exportFolderTree(String pPath) throws IOException{
        try {
            File dir = new File(pPath);
            String text = new String();

            // Writes the tree to tree_views/treeView.txt on external storage and returns that
            // path; otherwise a fixed marker string is returned instead of a path.
            if(dir.isDirectory()){
                StringBuilder builder = new StringBuilder();
                builder = buildFolderTreeRecursive(pPath, builder, true, "");
                text = builder.toString();

                // Each export overwrites the previous treeView.txt.
                saveFile("treeView.txt", Environment.getExternalStorageDirectory().getAbsolutePath() + "/tree_views", text);
                File exportFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tree_views", "treeView.txt");
                if(fileExists(exportFile)){
                    return exportFile.getAbsolutePath();
                } else {
                    return "I DUMB!";
                }

            } else {
                return "U DUMB!";
            }
        } catch (Exception e){
            throw e;
        }
    }

    /**
     * Builds the folder tree structure (private method)
     * @param pPath String path
     * @param pBuilder StringBuilder builder
     * @param pIsRoot boolean is root
     * @param pPipes String pipes
     * @return StringBuilder existing folder tree structure
     */
    private static StringBuilder buildFolderTreeRecursive(String pPath, StringBuilder pBuilder, boolean pIsRoot, String pPipes){
        // The root is written as "+ name", and each deeper level adds "|  ". For example, root "+
        // maps", child "|  a.zip", grandchild "|  |  t.png".
        File dir = new File(pPath);
        if(pIsRoot){
            pBuilder.append("+ " + dir.getName());
            pBuilder.append("\n");
        } else {
            pBuilder.append(pPipes + dir.getName());
            pBuilder.append("\n");
        }

        if(dir.isDirectory()){
            pPipes = pPipes + "|  ";
            // listFiles is null for an unreadable directory, which then gets no children in the
            // tree.
            if(dir.listFiles() != null) {
                File[] items = dir.listFiles();
                for (File item : items) {
                    buildFolderTreeRecursive(item.getAbsolutePath(), pBuilder, false, pPipes);
                }
            }
        }
        return pBuilder;
    }
}
