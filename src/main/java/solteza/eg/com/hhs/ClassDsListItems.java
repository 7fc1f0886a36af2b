/*
 * Holds a code, name, address and bbyte string set by the constructor, each with a getter; getByte
 * returns bbyte.
 */
package solteza.eg.com.hhs;

public class ClassDsListItems {
    public String code, name, address, bbyte;

    public ClassDsListItems(String code, String name, String address, String bbyte)
    {
        this.code = code;
        this.name = name;
        this.address = address;
        this.bbyte = bbyte;
    }

    public String getCode(){
        return code;
    }
    public String getName(){
        return name;
    }
    public String getAddress(){
        return address;
    }
    public String getByte(){ return bbyte; }
}
