package app.uof;

/**
 * 域的上下文，由UofStyleContext实现
 */
public interface UOFField {
}
