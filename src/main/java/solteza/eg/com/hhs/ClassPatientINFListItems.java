/*
 * Holds one list entry of code, name, address and perth strings, set by the constructor and
 * returned by plain getters.
 */
package solteza.eg.com.hhs;

public class ClassPatientINFListItems {
    public String name,code,address,perth;

    /**
     * The code is taken before the name, the reverse of the field declaration order, so positional
     * callers must follow this signature.
     */
    public ClassPatientINFListItems(String lcode, String lname, String laddress, String lperth){
        this.code = lcode;
        this.name = lname;
        this.address = laddress;
        this.perth = lperth;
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
    public String getPerth(){
        return perth;
    }
}
