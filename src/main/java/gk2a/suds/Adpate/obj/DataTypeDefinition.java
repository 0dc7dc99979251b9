/*
 * Static lookup tables for the app's menus: for each menu group (OGI, satellite, observation,
 * schedule), three parallel arrays give an icon drawable id, a title string resource id and a path
 * string resource id. A group's entry i is read as the triple ICON[i], TITLE[i], PATH[i]. The
 * three arrays of a group must therefore keep the same length and order. All fields are public and
 * static, so every reader shares the same instances.
 */
package gk2a.suds.Adpate.obj;

import gk2a.suds.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataTypeDefinition {
    /**
     * Category keys in order "ogi", "satellite". Wrapping Arrays.asList in an ArrayList makes the
     * list growable, unlike the fixed-size list Arrays.asList returns alone.
     */
    public static List<String> Large_Category =
            new ArrayList(Arrays.asList("ogi", "satellite"));

    /**
     * Thirteen OGI entries: index 0 pairs with OGI_MENU_TITLE[0] and OGI_MENU_PATH[0], and so on
     * to index 12. Adding an item means inserting it at the same index in all three OGI arrays.
     */
    public static Integer[] OGI_MENU_ICON = {
            R.drawable.icon_menu_rww3f,       
            R.drawable.icon_menu_fct,         
            R.drawable.icon_menu_fogvis,      
            R.drawable.icon_menu_gww3f,       
            R.drawable.icon_menu_tyia,        
            R.drawable.icon_menu_tyib,        
            R.drawable.icon_menu_sstf24,      
            R.drawable.icon_menu_sstf48,      
            R.drawable.icon_menu_sstf72,      
            R.drawable.icon_menu_sicef24,     
            R.drawable.icon_menu_sicef48,     
            R.drawable.icon_menu_up50f24,     
            R.drawable.icon_menu_up50f48,     
    };

    /**
     * These are R.string ids, not text. They must be resolved with Context.getString before they
     * can fill a Menu's String title.
     */
    public static Integer[] OGI_MENU_TITLE = {
            R.string._RWW3F,       
            R.string._FCT,         
            R.string._FOGVIS,      
            R.string._GWW3F,       
            R.string._TYIA,        
            R.string._TYIB,        
            R.string._SSTF24,      
            R.string._SSTF48,      
            R.string._SSTF72,      
            R.string._SICEF24,     
            R.string._SICEF48,     
            R.string._UP50F24,     
            R.string._UP50F48,     
    };

    /**
     * Also string resource ids; the resolved string is what a Menu holds as its path.
     */
    public static Integer[] OGI_MENU_PATH = {
            R.string.img_RWW3F,     
            R.string.img_FCT,       
            R.string.img_FOGVIS,    
            R.string.img_GWW3F,     
            R.string.img_TYIA,      
            R.string.img_TYIB,      
            R.string.img_SSTF24,    
            R.string.img_SSTF48,    
            R.string.img_SSTF72,    
            R.string.img_SICEF24,   
            R.string.img_SICEF48,   
            R.string.img_UP50F24,   
            R.string.img_UP50F48,   
    };

    /**
     * Three satellite entries, paired by index with SATELLITE_MENU_TITLE and SATELLITE_MENU_PATH.
     */
    public static Integer[] SATELLITE_MENU_ICON= {
            R.drawable.icon_menu_ir105,
            R.drawable.icon_menu_comsir1,
            R.drawable.icon_menu_comsfog,
    };

    public static Integer[] SATELLITE_MENU_TITLE= {
            R.string._IR105,
            R.string._COMSIR1,
            R.string._COMSFOG,
    };

    public static Integer[] SATELLITE_MENU_PATH= {
            R.string.img_IR105,
            R.string.img_COMSIR1,
            R.string.img_COMSFOG
    };

    /**
     * Six observation entries, paired by index with the OBSERVATION_MENU_TITLE and
     * OBSERVATION_MENU_PATH arrays below.
     */
    public static Integer[] OBSERVATION_MENU_ICON= {
            R.drawable.icon_menu_rww3a,
            R.drawable.icon_menu_sufa03,
            R.drawable.icon_menu_sufa12,
            R.drawable.icon_menu_up50a,
            R.drawable.icon_menu_ssta,
            R.drawable.icon_menu_sicea
    };

    public static Integer[] OBSERVATION_MENU_TITLE= {
            R.string._RWW3A,
            R.string._SUFA03,
            R.string._SUFA12,
            R.string._UP50A,
            R.string._SSTA,
            R.string._SICEA
    };

    public static Integer[] OBSERVATION_MENU_PATH= {
            R.string.img_RWW3A,
            R.string.img_SUFA03,
            R.string.img_SUFA12,
            R.string.img_UP50A,
            R.string.img_SSTA,
            R.string.img_SICEA
    };

    public static Integer[] SCHEDULE_MENU_ICON= {
            R.drawable.icon_schedule_chart,
            R.drawable.icon_schedule_table
    };

    public static Integer[] SCHEDULE_MENU_TITLE= {
            R.string._chartSchedule,
            R.string._tableSchedule
    };

    /**
     * Index 0 pairs the chart icon and title with ScheduleChart; index 1 pairs the table icon and
     * title with Mini_PC_Schedule.
     */
    public static Integer[] SCHEDULE_MENU_PATH= {
            R.string.ScheduleChart,
            R.string.Mini_PC_Schedule
    };
}
