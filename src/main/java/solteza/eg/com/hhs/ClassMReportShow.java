/*
 * Pairs an img string with a name, both set by the constructor and read through getters.
 */
package solteza.eg.com.hhs;

public class ClassMReportShow {

    public String img;
    public String name;


    public ClassMReportShow(String img,String name)
    {
        this.img  =img;
        this.name  =name;
    }

    public String getimg(){ return img; }
    public String getname(){ return name; }



}
