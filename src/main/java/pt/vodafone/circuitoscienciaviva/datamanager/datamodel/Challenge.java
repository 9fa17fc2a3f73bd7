/*
 * Holder for one challenge: its question and answer data, counters and its list of options.
 * Serializing a Challenge also serializes the options list and its elements, so Option must be
 * serializable whenever the list is non-empty.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * * Class for creation of Challenge objects.
 */
public class Challenge implements Serializable {

    /**
     * ChallengeBusiness copies this id into each ChallengeAttempt it records, so stored attempts
     * refer back to the challenge by this value.
     */
    private int id;
    private String name;
    private String question;
    private String answer;
    private int typeAnswer;
    private int rightAnswer;
    /**
     * Nothing here changes attempts or completed when an answer is submitted. ChallengeBusiness
     * records each answer as a separate ChallengeAttempt and leaves this object as it is.
     */
    private int attempts;
    private boolean completed;
    private int step_idStep;
    /**
     * Null until setOptions is called. The getter returns the stored list itself, so changes made
     * through it change this challenge.
     */
    private List<Option> options;

    public Challenge() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getTypeAnswer() {
        return typeAnswer;
    }

    public void setTypeAnswer(int typeAnswer) {
        this.typeAnswer = typeAnswer;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public int getStep_idStep() {
        return step_idStep;
    }

    public void setStep_idStep(int step_idStep) {
        this.step_idStep = step_idStep;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }
}
