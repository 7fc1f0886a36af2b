-- The clinic's database, in PostgreSQL in place of the SQL server the app was written for.
-- Tables written by a positional INSERT keep exactly the columns, in the order, that the INSERT gives.
DROP TABLE IF EXISTS HHPatentCode, HHDoctorCode, HHState, HHPrograms, DoctorBooking, PadPatient, HHMessages,
    DoctorAdvice, HHDiagnisesCode, RoshetaCode, RoshetaTemp, HHDrugsCode, HHDrugsActionHeader,
    HHPatentDrugsAction, HHSpecialty, MAnalsisAll, MAnalsisShow, MidicalReport;

CREATE TABLE HHPatentCode (
    HHPatentCode varchar(20), HHPatentID varchar(20), HHPatentType varchar(10), HHPatentName varchar(200),
    HHPatentName1 varchar(200), PerthDay varchar(30), HHPatentAdress varchar(300), HHPatentTel varchar(20),
    HHPatentTel1 varchar(20), HHPatentTel2 varchar(20), F1 varchar(10), F2 varchar(10), F3 varchar(10),
    F4 varchar(10), F5 varchar(10), F6 varchar(10), Password varchar(50), HHEntryDate varchar(30),
    PatentImage bytea, HHPatentSource varchar(50)
);

CREATE TABLE HHDoctorCode (
    DoctorCode varchar(20), DoctorID varchar(20), DoctorSpecieltyCode varchar(20), HHDoctarState varchar(20),
    DoctorName varchar(200), DoctorNickName varchar(200), DoctorNickName1 varchar(200), DoctorNickName2 varchar(200),
    DoctorNickName3 varchar(200), DoctarNickName4 varchar(200), DoctorAddress varchar(300), DoctorTel varchar(20),
    F1 integer, F2 varchar(10), F3 varchar(10), F4 varchar(10), F5 varchar(10), F6 varchar(10), F7 varchar(10),
    F8 varchar(30), F9 varchar(30), F10 varchar(30), F11 varchar(30), F12 varchar(30), F13 varchar(10),
    F14 varchar(10), F15 varchar(10), F16 varchar(10), F17 varchar(10), F18 varchar(30), F19 varchar(30),
    F20 varchar(30), F21 varchar(10), F22 varchar(10), Passwoed varchar(50), DoctorImage1 bytea,
    DoctorImage2 bytea, DoctorImage3 bytea
);

CREATE TABLE HHState (
    GrCode varchar(20), GrName varchar(200), Statemage bytea, MMMainGr integer, MainGr varchar(20)
);

CREATE TABLE HHPrograms (
    MenuId integer, ProgId varchar(20), ProgArabicName varchar(200), DiagImage bytea
);

CREATE TABLE DoctorBooking (
    PatientCode varchar(20), HHDoctorCode varchar(20), BookDate varchar(30), BookingDate date,
    Done boolean, RatingOK boolean, F1 varchar(10), BookingType varchar(10), RatingDesc varchar(500),
    Rating real, Rating1 real, Rating2 real, F2 varchar(10), BookingType1 varchar(100)
);

CREATE TABLE PadPatient (
    PatientCode varchar(20), DoctorCode varchar(20), ActionDate varchar(30), EntryDate varchar(30),
    F1 varchar(10), F2 varchar(10), F3 varchar(10), F4 varchar(30), F5 varchar(30), F6 varchar(30),
    F7 varchar(10), F8 varchar(10), F9 varchar(10)
);

CREATE TABLE HHMessages (
    PatiwntCode varchar(20), DoctorCode varchar(20), DateTime varchar(30), Text varchar(2000),
    Done varchar(10), Done1 varchar(10), F1 varchar(10), Attachment varchar
);

CREATE TABLE DoctorAdvice (
    DoctorSpicual varchar(200), DoctorName varchar(200), AdviceText varchar(2000), day varchar(2),
    month varchar(2), DoctorImage bytea, DocCode varchar(20)
);

CREATE TABLE HHDiagnisesCode (
    HHDiagnosesCode varchar(20), HHSpecialtyCode varchar(20), HHDiagnosesText varchar(300)
);

CREATE TABLE RoshetaCode (
    DoctorCode varchar(20), DiagnosisCode varchar(20), RoshetaCode varchar(100)
);

CREATE TABLE RoshetaTemp (
    DoctorCode varchar(20), DignosisCode varchar(20), RoshetaCode varchar(100), DrugsCode varchar(20),
    DrugsName varchar(200), DrugDose varchar(100), DrugTimes varchar(100), DrugPeriod varchar(100),
    DrugDose1 varchar(100), DrugTimes1 varchar(100), DrugPeriod1 varchar(100)
);

CREATE TABLE HHDrugsCode (
    HHDrugsCode varchar(20), HHDrugsName varchar(200)
);

CREATE TABLE HHDrugsActionHeader (
    HHPatentCode varchar(20), HHDoctorCode varchar(20), HHActionDate date, Note varchar(200),
    F1 varchar(10), F2 varchar(10), F3 varchar(10), F4 varchar(10), F5 varchar(10), F6 varchar(10),
    F7 varchar(10), F8 varchar(10), F9 varchar(10), F10 varchar(10), F11 varchar(10), F12 varchar(10),
    F13 varchar(10), F14 varchar(10), F15 varchar(10), F16 varchar(10)
);

CREATE TABLE HHPatentDrugsAction (
    HHPatentCode varchar(20), HHDoctorCode varchar(20), HHDrugsCode varchar(20), HHActionDate date,
    F1 varchar(10), Note varchar(200), HHDrugsDose varchar(100), HHDrugsTimes varchar(100),
    HHDrugsPeriod varchar(100), HHDrugsDose1 varchar(100), HHDrugsTimes1 varchar(100), HHDrugsPeriod1 varchar(100),
    F2 varchar(10), F3 varchar(10), F4 varchar(10), F5 varchar(10), F6 varchar(10), F7 varchar(10),
    F8 varchar(10), F9 varchar(10), F10 varchar(10)
);

CREATE TABLE HHSpecialty (
    HHDoctorSpecialtyCode varchar(20), HHSpecialtyDesc1 varchar(200)
);

CREATE TABLE MAnalsisAll (
    HHPatentCode varchar(20), HHDoctorCode varchar(20), HHActionDate date, ReportName varchar(200),
    ReportCode varchar(20)
);

CREATE TABLE MAnalsisShow (
    ReportCode varchar(20), ReportHeadName varchar(200), ReportHeadDesc varchar(500)
);

CREATE TABLE MidicalReport (
    HHPatentCode varchar(20), HHDoctorCode varchar(20), ReportCode varchar(20), HHActionDate date,
    ReportName varchar(200), PateintReport bytea
);
