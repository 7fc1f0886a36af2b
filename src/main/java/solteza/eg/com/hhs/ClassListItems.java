/*
 * Holds a code, a name and a bbyte string set by the constructor; getByte returns bbyte.
 */
package solteza.eg.com.hhs;

public class ClassListItems {

    public String code, name, bbyte;

    public ClassListItems( String code, String name, String bbyte)
    {
        this.code = code;
        this.name = name;
        this.bbyte = bbyte;
    }

    public String getCode(){
        return code;
    }
    public String getName(){
        return name;
    }
    public String getByte(){return bbyte;}
}
