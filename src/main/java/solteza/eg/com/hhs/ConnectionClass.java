package solteza.eg.com.hhs;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a connection to the app's database. The JDBC driver, URL, user and password are the
 * settings hhs.db.driver, hhs.db.url, hhs.db.user and hhs.db.password, which point at PostgreSQL
 * on this machine unless they are set. CONN() returns null when no connection can be had.
 */
public class ConnectionClass {

    String driver = System.getProperty("hhs.db.driver", "org.postgresql.Driver");
    String url = System.getProperty("hhs.db.url", "jdbc:postgresql://localhost:5432/hhs?stringtype=unspecified");
    String user = System.getProperty("hhs.db.user", "hhs");
    String password = System.getProperty("hhs.db.password", "hhs");

    public Connection CONN() {
        try {
            Class.forName(driver);
            return DriverManager.getConnection(url, user, password);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
