package app.api;

/**
 * Six content kinds, used as plain enum constants with no data.
 */
public enum ContentType {
   dowload,
   preview,
   pdf,
   article,
   audio,
   toc;
}
