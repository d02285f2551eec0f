package data;

/**
 * The widget's card: the same Data/<link>/Fiszki node as FicheQuestion, kept by Paper.
 */
public class Flashcard extends FicheQuestion
{
}
