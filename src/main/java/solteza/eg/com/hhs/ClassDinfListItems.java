/*
 * Holds a name, four diagnosis strings, an address and a note, set by the constructor and read
 * through matching getters.
 */
package solteza.eg.com.hhs;

public class ClassDinfListItems {

    public String name ,diagnos1 ,diagnos2 ,diagnos3 ,address ,note ,diagnos4;

    /**
     * Arguments follow the field order, so diagnos4 comes last, after address and note, not beside
     * the other three diagnoses.
     */
    public ClassDinfListItems(String name ,String diagnos1 ,String diagnos2 ,String diagnos3 ,String address ,String note ,String diagnos4)
    {
      this.name=name;
      this.diagnos1=diagnos1;
      this.diagnos2=diagnos2;
      this.diagnos3=diagnos3;
      this.address=address;
      this.note=note;
      this.diagnos4=diagnos4;
    }
    public String getName(){return name;}
    public String getDiagnos1(){return diagnos1; }
    public String getDiagnos2(){return diagnos2; }
    public String getDiagnos3(){return diagnos3; }
    public String getAddress(){return address; }
    public String getNote(){return note; }
    public String getDiagnos4(){return diagnos4;  }


}
