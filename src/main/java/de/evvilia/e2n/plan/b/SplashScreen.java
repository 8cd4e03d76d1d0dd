/*
 * Shows the splash layout for about five seconds and then replaces itself with MainActivity. First
 * it counts the entries in an image folder on external storage and deletes the folder when there
 * are more than 350. The wait runs on a background thread so that onCreate returns at once.
 */
package de.evvilia.e2n.plan.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.Date;
import java.util.Stack;

public class SplashScreen extends Activity {
    // Set the display time, in milliseconds (or extract it out as a
    // configurable parameter)
    private final int SPLASH_TIME = 5000;

    private Context mContext = null;
    
    
    public SplashScreen() {
		
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Do this on a new thread, avoid appearance of hanging

        
        
        super.onCreate(savedInstanceState);
        
        // Inflate the interface layout
        setContentView(R.layout.splashscreen);
        
        // Bilder-Cache löschen, sobald er mehr als 350 Einträge enthält
        getDirSizeInfo();

        // Stored before the thread starts, because inside the anonymous Thread "this" refers to
        // the thread, not a Context.
        mContext = this;
        
        Thread splashThread = new Thread() {
            
            public void run() {
            	
                try {
                    // Splash screen pause
                    Date myDate = new Date();
        			
                    long mytime = myDate.getTime();
        			
        			Date secondDate = new Date();
        			long secondtime = secondDate.getTime();
        			
        			
        			// Polls every 100 ms until at least SPLASH_TIME ms have passed since mytime;
        			// for example, the loop exits on the first check after 5000 ms.
        			while(secondtime - mytime < SPLASH_TIME) {
        				sleep(100);
        				
        				secondDate = new Date();
        				secondtime = secondDate.getTime();
        			}
               
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                	// The finally block runs after a normal end, an interruption or any other
                	// exception, so in each case the splash screen is finished and MainActivity is
                	// started.
                	finish();
                 
	                Intent i = new Intent(mContext,MainActivity.class);
	                startActivity(i);
                }  
            }
        };
        
        splashThread.start();
    }
    
    public void getDirSizeInfo(){

        long temp_size;
        File root;
        String ext_storage = Environment.getExternalStorageDirectory().toString();


            root = new File(ext_storage, "data/planb/Bilder");
            temp_size=checkDirSize(root);
            // This compares an entry count, not bytes: with 351 entries the whole folder,
            // including the folder itself, is removed.
            if (temp_size > 350) {
                deleteDirectory(root);
            }

    }
    
    /**
     * Deletes children depth-first, since File.delete only succeeds on an empty directory, and
     * returns the result of deleting path itself. That result is false when path does not exist;
     * the method returns true early, deleting nothing, when listFiles gives null.
     */
    public boolean deleteDirectory(File path) {
        if( path.exists() ) {
          File[] files = path.listFiles();
          if (files == null) {
              return true;
          }
          for(int i=0; i<files.length; i++) {
             if(files[i].isDirectory()) {
                 deleteDirectory(files[i]);
             }
             else {
                 files[i].delete();
             }
          }
        }
        return( path.delete() );
      }

    
    /**
     * Only dir is ever pushed, so the loop runs once. The result is the number of direct entries,
     * files and subfolders alike, or 0 when listFiles returns null, for example for a missing
     * folder.
     */
    public long checkDirSize(File dir) {
        long result=0;
        Stack<File> dirlist= new Stack<File>();
        dirlist.clear();

        dirlist.push(dir);

        while(!dirlist.isEmpty())
        {
            File dirCurrent = dirlist.pop();

            File[] fileList = dirCurrent.listFiles();
            if(fileList != null) {
                result = fileList.length;
            }
            else {
                result = 0;
            }
        }
        return result;
    }
    
}
