/*
 * Deletes files on disk. deleteDirectory walks a directory tree and removes each plain file
 * through deleteFile, calling itself to empty each subdirectory. No directory is removed,
 * including the subdirectories it empties.
 */
package app.common;

import java.io.File;

public class FileUtils {
    
    /** 
     * 删除目录下的所有文件（包括子目录中的文件），目录本身保留 
     * @param   sPath 目录的文件路径 
     * @return  全部删除成功返回true，否则返回false 
     */  
    public static boolean deleteDirectory(String sPath) {  
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符  
        if (!sPath.endsWith(File.separator)) {  
        	sPath = sPath + File.separator;  
        }  
        File dirFile = new File(sPath);  
        //如果dir对应的文件不存在，或者不是一个目录，则退出  
        if (!dirFile.exists() || !dirFile.isDirectory()) {  
            return false;  
        }  
        boolean flag = true;  
        //删除文件夹下的所有文件(包括子目录)  
        File[] files = dirFile.listFiles();  
        // listFiles gives null when the directory cannot be read, and that counts as a failure.
        if (files == null) return false;  
        // The first failed deletion stops the loop and leaves later entries in place; an empty
        // directory returns true.
        for (int i = 0; i < files.length; i++) {  
            //删除子文件  
            if (files[i].isFile()) {  
                flag = deleteFile(files[i].getAbsolutePath());  
                if (!flag) break;  
            } //清空子目录  
            else if (files[i].isDirectory()) {  
                flag = deleteDirectory(files[i].getAbsolutePath());  
                if (!flag) break;  
            }  
        }  
        if (!flag) return false;  
        return true;  
    }  
  
    /** 
     * 删除单个文件 
     * @param   sPath 被删除文件的文件名 
     * @return 单个文件删除成功返回true，否则返回false 
     */  
    public static boolean deleteFile(String sPath) {  
        // Returns false for a missing path or a directory, as well as when delete itself fails.
        File file = new File(sPath);  
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除  
        if (file.exists() && file.isFile()) {  
            if (file.delete()) {  
                return true;  
            } else {  
                return false;  
            }  
        }  
        return false;  
    }
    
    
}
