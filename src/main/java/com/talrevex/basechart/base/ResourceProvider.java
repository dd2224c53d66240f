/*
 * Resolves resources by name against the calling app's own package through
 * Resources.getIdentifier. Every getter except getResource catches any exception and falls back to
 * a default: 0, an empty array or an empty string.
 */
package com.talrevex.basechart.base;

import android.content.Context;
import android.view.View;

public class ResourceProvider {
    /**
     * No exception handling here; getIdentifier itself returns 0 when no resource of that name and
     * type exists.
     */
    public static int getResource(String name, String defType, Context context){
        return  context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static int getDrawable(String name, Context context ){
        int id=0;
        try{
            id=context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } catch (Exception e) { }
        return id;
    }

    public static void setDialogButtonBackground(View btn, Context context)
    {
        // If no drawable named "dialog_btn_bg" exists, the id is 0, which clears the view's
        // background.
        btn.setBackgroundResource(getDrawable("dialog_btn_bg",context));
    }

    public static int getAnim(String name,Context context){
        int id=0;
        try{
            id=context.getResources().getIdentifier(name, "anim", context.getPackageName());
        } catch (Exception e) { }
        return id;
    }

    public static int getMipmap(String name, Context context){
        int id=0;
        try{
            id=context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        } catch (Exception e) { }
        return id;
    }

    public static int getStyle(String name, Context context){
        int id=0;
        try{
            id=context.getResources().getIdentifier(name, "style", context.getPackageName());
        } catch (Exception e) { }
        return id;
    }

    public static int getColor(String name, Context context){
        int id=0;
        try{
            // Returns the colour value, not the id; a missing name gives id 0, getColor throws for
            // it, and the catch returns 0, which as a colour is fully transparent.
            id= context.getResources().getColor( context.getResources().getIdentifier(name, "color", context.getPackageName()));
        } catch (Exception e) { }
        return id;
    }

    public static int getColorResource(String name, Context context){
        int id=0;
        try{
            id=  context.getResources().getIdentifier(name, "color", context.getPackageName());
        } catch (Exception e) { }
        return id;
    }

    public static String[] getStringArray(String name, Context context) {
        String[] stringArray = new String[0];
        try {
            // A missing array name yields id 0, the lookup throws and the pre-set empty array is
            // returned instead of null.
            stringArray = context.getResources().getStringArray(context.getResources().getIdentifier(name, "array", context.getPackageName()));
        } catch (Exception e) { }
        return  stringArray;
    }

    public static String getString(String name, Context context) {
        String stringText = "";
        try {
            stringText = context.getResources().getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        } catch (Exception e) { }
        return  stringText;
    }
}
