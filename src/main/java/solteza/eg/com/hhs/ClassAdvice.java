/*
 * Holds one doctor-advice record: specialty, doctor name, advice text, doctor code and a bbyte
 * string. All are set once by the constructor and read through getters, and the fields are also
 * public.
 */
package solteza.eg.com.hhs;

public class ClassAdvice {

    public String DocSp, DocName, DocAdvice, bbyte, DocCode;

    public ClassAdvice(String DocSp, String DocName, String DocAdvice, String bbyte,String DocCode)
    {
        this.DocSp = DocSp;
        this.DocName = DocName;
        this.DocAdvice = DocAdvice;
        this.bbyte = bbyte;
        this.DocCode = DocCode;
    }

    public String getDocSp(){
        return DocSp;
    }
    public String getDocName(){
        return DocName;
    }
    public String getDocAdvice(){
        return DocAdvice;
    }

    public String getByte(){
        return bbyte;
    }

    public String getDocCode(){
        return DocCode;
    }
}
