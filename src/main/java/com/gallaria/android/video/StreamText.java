/*
 * Hands out a string one line at a time, keeping a cursor between calls.
 */
package com.gallaria.android.video;

public class StreamText {

    String mData;
    int mPos;

    public StreamText()
    {
        this.mData = "";
        this.mPos = 0;
    }
    public StreamText(String data)
    {
        this.mData = data;
        this.mPos = 0;
    }
    /**
     * Input "a\nb" yields "a", then "b", then null. A trailing newline does not add an empty last
     * line.
     */
    public String readLine()
    {
        if(mPos>=mData.length())
            return null;
        else{
            String line = "";
            while(mPos<mData.length() && mData.charAt(mPos)!='\n'){
                line += mData.charAt(mPos++);
            }
            mPos++;
            return line;
        }
    }
   
}
