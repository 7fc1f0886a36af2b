package solteza.eg.com.hhs;

/**
 * The connection the screens use for writes: the same database and settings as ConnectionClass.
 */
public class ConnectionClass1 extends ConnectionClass {
}
