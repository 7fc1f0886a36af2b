package solteza.eg.com.hhs;

/**
 * Two strings in constructor order: code, name.
 */
public class ClassListDiag {

    public String code, name;

    public ClassListDiag(String code, String name)
    {
        this.code = code;
        this.name = name;
    }

    public String getCode(){
        return code;
    }
    public String getName(){
        return name;
    }
}
